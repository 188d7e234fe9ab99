/*
 * Holds a picture layer's file path, shape and filter as public mutable fields for Java
 * serialization.
 */
package app.model.ps;

import java.io.Serializable;

/**
 * Picture layer details. There is no serialVersionUID, so changing fields changes the default one.
 */
public class PsImageInfo implements Serializable {

    public String path;
    public ShapeType shape;
    public FilterType filterType;
}
