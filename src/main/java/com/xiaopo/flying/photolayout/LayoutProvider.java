/*
 * Builds the fixed list of puzzle layouts and finds one of them by kind, piece count and theme.
 * ProcessActivity calls getLayout to rebuild the layout named in its starting intent.
 */
package com.xiaopo.flying.photolayout;

import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.layout.StraightPuzzleLayout;
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Every puzzle layout the app offers, slanted ones first.
 */
public class LayoutProvider {

    /**
     * Every call builds new layout objects, so two callers never hold the same instance. The order
     * is slant themes 0 and 1 first, then straight themes 0 to 5.
     */
    public static List<PuzzleLayout> getLayouts() {
        List<PuzzleLayout> layouts = new ArrayList<>();
        for (int theme = 0; theme < SlantPuzzleLayout.THEME_COUNT; theme++) {
            layouts.add(new SlantPuzzleLayout(theme));
        }
        for (int theme = 0; theme < StraightPuzzleLayout.THEME_COUNT; theme++) {
            layouts.add(new StraightPuzzleLayout(theme));
        }
        return layouts;
    }

    /**
     * The layout PlaygroundActivity sent: type 0 slant or 1 straight, its piece count and theme;
     * null if there is none.
     */
    public static PuzzleLayout getLayout(int type, int pieceSize, int themeId) {
        for (PuzzleLayout layout : getLayouts()) {
            // Kind 0 means a SlantPuzzleLayout and 1 means any other layout. All three keys must
            // match, and the first hit in getLayouts order is returned.
            if ((layout instanceof SlantPuzzleLayout ? 0 : 1) == type && layout.getAreaCount() == pieceSize
                    && layout.getTheme() == themeId) {
                return layout;
            }
        }
        return null;
    }
}
