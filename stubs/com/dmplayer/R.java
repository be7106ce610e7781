// Stand-in for the music-player module's resource ids (com.dmplayer is not available): the few it
// names, pointing at the app's own resources.
package com.dmplayer;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int cancel = com.prirevio.prototyze.R.string.dialog_cancel;
        public static final int music_title = com.prirevio.prototyze.R.string.music_player_title;
        public static final int no_music = com.prirevio.prototyze.R.string.music_player_empty;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_AppCompat_NoActionBar = com.prirevio.prototyze.R.style.Theme_AppCompat_NoActionBar;

        private style() {
        }
    }
}
