/*
 * Upload states, each carrying a display label in the package-visible status field.
 */
package cn.com.pelrovio.projectk.act.clock.bean;

public enum UploadStatus {

    WAITING("等待中"),
    UPLOADING("上传中..."),
    SUCCESS("上传成功"),
    FAILURE("上传失败");

    String status;

    UploadStatus(String status) {
        this.status = status;
    }
}
