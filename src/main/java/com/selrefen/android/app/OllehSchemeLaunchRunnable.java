package com.selrefen.android.app;

import android.content.Intent;
import android.text.TextUtils;

class OllehSchemeLaunchRunnable implements Runnable {
    final OllehScheme scheme;

    OllehSchemeLaunchRunnable(OllehScheme scheme) {
        this.scheme = scheme;
    }

    @Override
    public void run() {
        Intent intent = new Intent(scheme, MainActivity.class); 
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A matching URI without a VIEW action starts MainActivity with neither action nor data
        // set.
        if(scheme.intentData.toString().startsWith(
                        "ktmembershipsns://")) {
            if (!TextUtils.isEmpty(scheme.action) && Intent.ACTION_VIEW.equals(scheme.action)) {
                intent.setAction(scheme.action);
                String request = scheme.getIntent().getDataString();
                // request를 그대로 넘겨준다
                if (request.contains("ktmembershipsns")
                        || request.contains(scheme.getResources()
                                .getText(R.string.kakao_scheme).toString())) {
                    intent.setData(scheme.intentData);
                }
            }

        } else {
            // "AppCallOut" is always "call"; "Command" carries the full URI text.
            intent.putExtra("AppCallOut", "call");
            intent.putExtra("Command", scheme.intentData.toString());
        }

        scheme.startActivity(intent);

        scheme.finish();
    }
}
