/*
 * Stand-in for com.joanzapata.pdfview.listener.OnLoadCompleteListener (AndroidPdfViewer 1.x, not served by Maven
 * Central): own code written from the app's calls. Told the page count once the file is opened.
 */
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
