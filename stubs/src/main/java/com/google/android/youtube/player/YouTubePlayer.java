// Stand-in for the YouTube Android Player API's YouTubePlayer (the API jar is not published to any registry);
// NewsDetailFragment only holds a field of this type.
package com.google.android.youtube.player;

public interface YouTubePlayer {
}
