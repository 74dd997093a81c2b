/*
 * Maps each lyrics type's ordinal to a case number, synced to 1 and normal to 2. Any other slot is
 * left at 0.
 */
package com.belvinex.music.fragments.lyrics;

public abstract class LyricsTypeSwitchMap {
    public static final int[] $SwitchMap$com$belvinex$music$fragments$lyrics$LyricsFragment$LyricsType;

    static {
        int[] switchMap = new int[LyricsFragment.LyricsType.values().length];
        // Each try catches NoSuchFieldError on its own, so one absent constant leaves its slot 0
        // instead of breaking class setup.
        try {
            switchMap[LyricsFragment.LyricsType.SYNCED_LYRICS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            switchMap[LyricsFragment.LyricsType.NORMAL_LYRICS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$belvinex$music$fragments$lyrics$LyricsFragment$LyricsType = switchMap;
    }
}
