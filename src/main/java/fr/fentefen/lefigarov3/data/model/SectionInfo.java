/*
 * Keeps a section's news count and download timestamps. The getters fall back to the section
 * download time while the news-specific times are still zero or negative.
 */
package fr.fentefen.lefigarov3.data.model;

public class SectionInfo {
    private int numberOfNews;
    private long lastSectionDownloadTime;
    private long lastNewsDownloadTime;
    private long lastNewsDownloadedTimeNeededToDownload;


    /**
     * For example, with a section time of 1000 and a news time of 0, this returns 1000.
     */
    public long getLastNewsDownloadTime() {
        if(lastNewsDownloadTime > 0)
            return lastNewsDownloadTime;
        else return lastSectionDownloadTime;
    }

    public long getLastNewsDownloadedTimeNeededToDownload() {
        if(lastNewsDownloadedTimeNeededToDownload > 0)
            return lastNewsDownloadedTimeNeededToDownload;
        else return lastSectionDownloadTime;
    }

    public long getLastSectionDownloadTime() {
        return lastSectionDownloadTime;
    }

    public int getNumberOfNews() {
        return numberOfNews;
    }

    public void setLastNewsDownloadTime(long lastNewsDownloadTime) {
        this.lastNewsDownloadTime = lastNewsDownloadTime;
    }

    /**
     * Copies the current lastNewsDownloadTime and takes no argument, so call it after
     * setLastNewsDownloadTime for the new value to be recorded.
     */
    public void setLastNewsDownloadedTimeNeededToDownload() {
        this.lastNewsDownloadedTimeNeededToDownload = lastNewsDownloadTime;
    }

    public void setLastSectionDownloadTime(long lastSectionDownloadTime) {
        this.lastSectionDownloadTime = lastSectionDownloadTime;
    }

    public void setNumberOfNews(int numberOfNews) {
        this.numberOfNews = numberOfNews;
    }
}
