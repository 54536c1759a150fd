// Stand-in for the com.benkkstudio.bsmusic library, written from MainActivity's calls.
package com.benkkstudio.bsmusic;

public class ModelMusic {
    private String musicTitle, musicArtist, musicDuration, musicPath, musicImage, musicLirik;
    private int playState;

    public ModelMusic(String title, String artist, String duration, String music, String image, String lirik) {
        musicTitle = title;
        musicArtist = artist;
        musicDuration = duration;
        musicPath = music;
        musicImage = image;
        musicLirik = lirik;
    }

    public String getMusicTitle() {
        return musicTitle;
    }

    public String getMusicArtist() {
        return musicArtist;
    }

    public String getMusicDuration() {
        return musicDuration;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public String getMusicImage() {
        return musicImage;
    }

    public String getMusicLirik() {
        return musicLirik;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }
}
