package app.model.ps;

/**
 * Shape kinds referenced by ImageInfo2.shape.
 */
public enum ShapeType {
    Rectangle,
    Round,
    Oval,
    Circle
}
