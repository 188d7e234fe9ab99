/*
 * Kinds of editing layer, as held in PsInfo.psType.
 */
package app.model.ps;

public enum PsType {
    picture,
    text,
    shape,
    art
}
