package app.model.ps;

/**
 * Shape kinds referenced by PsImageInfo.shape.
 */
public enum ShapeType {
    Rectangle,
    Round,
    Oval,
    Circle
}
