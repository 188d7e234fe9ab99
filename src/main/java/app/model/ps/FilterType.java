package app.model.ps;

/**
 * Filter kinds, stored per picture layer in PsImageInfo.filterType.
 */
public enum FilterType {
    None,
    Grayscale,
    Toon,
    ColorFilte,
    Sepia,
    Contrast,
    Invert,
    Pixelation,
    Sketch,
    Swirl,
    Brightness,
    Kuwahara,
    Vignette
}
