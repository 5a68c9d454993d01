// Stand-in for innoextract-android's check callback (the library is not served); see ExtractService.
package uk.co.eldetor.innoextract.service;

public interface CheckCallback {
    void onResult(boolean isInnoSetup);
}
