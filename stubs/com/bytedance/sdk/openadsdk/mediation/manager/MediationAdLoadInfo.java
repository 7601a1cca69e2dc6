// Stand-in for the CSJ SDK's ad load info type, which no registry serves.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationAdLoadInfo {
    String getAdnName();

    String getAdType();

    String getMediationRit();

    int getErrCode();

    String getErrMsg();
}
