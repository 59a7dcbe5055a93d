/*
 * Immutable description of one file download: the target folder, the source URL, the owning
 * content id and the file name. All four are set once in the constructor and exposed only through
 * getters.
 */
package com.bravoza.app.hesiling.web.model;

/**
 * 一个要下载的文件：保存的文件夹、下载地址、所属内容ID和文件名
 */
public class DownloadModel {
    private String filePath;
    private String fileUrl;
    private String content_id;
    private String fileName;

    public DownloadModel(String filePath, String fileUrl, String content_id, String fileName) {
        this.filePath = filePath;
        this.fileUrl = fileUrl;
        this.content_id = content_id;
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getFileName() {
        return fileName;
    }
}
