// Stand-in for com.zszmsdk's webservice.resultModel.AppReviewPrevModel (not served): written from this app's callers.
package com.zszmsdk.webservice.resultModel;

public class AppReviewPrevModel {
    private final int reviewStatus;

    public AppReviewPrevModel(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    /** 1 while the app is under review. */
    public int getReviewStatus() {
        return reviewStatus;
    }
}
