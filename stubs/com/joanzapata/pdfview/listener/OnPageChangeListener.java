/*
 * Stand-in for com.joanzapata.pdfview.listener.OnPageChangeListener (AndroidPdfViewer 1.x, not served by Maven
 * Central): own code written from the app's calls. Told the shown page (from 1) and the page count.
 */
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
