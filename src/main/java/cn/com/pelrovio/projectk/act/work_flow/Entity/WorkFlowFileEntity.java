/*
 * Wraps a single file path string; the field is package-private, so classes in this package can
 * also set it directly.
 */
package cn.com.pelrovio.projectk.act.work_flow.Entity;

public class WorkFlowFileEntity
{
    String file_path;

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }
}
