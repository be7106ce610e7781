// Stand-in for the music-player module's song record (com.dmplayer is not available): id, title
// and artist of a song.
package com.dmplayer.models;

public class SongDetail {

    public int id;
    public String title;
    public String artist;

    public SongDetail(int id, String title, String artist) {
        this.id = id;
        this.title = title;
        this.artist = artist;
    }
}
