/*
 * A plain mutable holder for one browser entry. Every field stays at its default (false or null)
 * until the browser sets it, so reading an entry that was never filled gives null names and paths.
 */
package cn.com.pelrovio.projectk.act.email;

/**
 * One entry of the local file browser (ActDocList): a directory or a file on external storage.
 */
public class Document_bean {
    private boolean theFile;
    private String fileName;
    private String filePath;
    private String fileType;

    public boolean isTheFile() {
        return theFile;
    }

    public void setTheFile(boolean theFile) {
        this.theFile = theFile;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
