/*
 * Starts MP3 beat analysis on a background thread; finished signals completion.
 */
package com.gallenor.game;

public final class AudioAnalyzer {
    public boolean finished = false;

    public final void analyzeFile(String fileName) {
        finished = false;
        new Thread(new Mp3AnalysisTask(this, fileName)).start();
    }
}
