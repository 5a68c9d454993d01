// Stand-in for innoextract-android's extraction callback (the library is not served); see ExtractService.
package uk.co.eldetor.innoextract.service;

public interface ExtractCallback {
    void onProgress(long extractedBytes, long totalBytes, long extractedFiles);

    void onSuccess();

    void onFailure(Exception e);
}
