package com.selrefen.android.oc2.UP.Reserve;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.StringTokenizer;

public class ChcompIntentHelper {

    // Splits a chcomp:// link into its title, forWhat, targetComp and targetUrl parameters.
    public static HashMap<String, String> parseChcompUrl(String s) {
        // Every key defaults to an empty string. Any exception, including a missing scheme, a null
        // argument or a bad escape rejected by URLDecoder, is caught before the puts, so the
        // caller receives an empty map instead of an error.
        HashMap<String, String> hashmap = new HashMap<String, String>();
        try {
            if (!s.startsWith("chcomp://")) {
                throw new Exception("NO SUPPLY SCHEMA......");
            }
            String s1 = s.substring(10, s.length());
            System.out.println((new StringBuilder("tmp[")).append(s1).append("]").toString());
            // Tokens are matched by prefix, so unknown keys are skipped and a repeated key keeps
            // its last value.
            StringTokenizer stringtokenizer = new StringTokenizer(s1, "&");
            String s2 = "";
            String s3 = "";
            String s4 = "";
            String s5 = "";
            do {
                if (!stringtokenizer.hasMoreElements()) {
                    break;
                }
                String s6 = (String) stringtokenizer.nextElement();
                // Only title and targetUrl are URL-decoded; forWhat and targetComp are kept as
                // written. Example: title=A%20B&forWhat=x gives title "A B" and forWhat "x", with
                // targetComp and targetUrl left empty.
                if (s6.startsWith("title=")) {
                    s2 = URLDecoder.decode(s6.substring(6));
                } else if (s6.startsWith("forWhat=")) {
                    s3 = s6.substring(8);
                } else if (s6.startsWith("targetComp=")) {
                    s4 = s6.substring(11);
                } else if (s6.startsWith("targetUrl=")) {
                    s5 = URLDecoder.decode(s6.substring(10));
                }
            } while (true);
            System.out.println((new StringBuilder("targetUrl[")).append(s5).append("]").toString());
            hashmap.put("title", s2);
            hashmap.put("forWhat", s3);
            hashmap.put("targetComp", s4);
            hashmap.put("targetUrl", s5);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return hashmap;
    }

    public static Intent createChcompIntent(Context context, String s) {
        Intent intent = null;
        // Without the scheme, nothing is parsed and the method returns null.
        if (s.startsWith("chcomp://")) {
            HashMap<String, String> hashmap = parseChcompUrl(s);
            if (hashmap.get("targetComp").equals("club")) {
                intent = new Intent(context, ClubSubWebViewActivity.class);
                // The club screen first gets a fixed title with TITLEGUBUN "1", which a non-empty
                // parsed title replaces further down.
                intent.putExtra("TITLEGUBUN", "1");
                intent.putExtra("TITLE", ("\ud074\ub7fd\ud61c\ud0dd"));
                intent.putExtra("TARGET_URL", hashmap.get("targetUrl"));
            } else if (hashmap.get("targetComp").equals("ext")) {
                // Hands targetUrl to whatever app the system picks for a VIEW action.
                intent = new Intent("android.intent.action.VIEW", Uri.parse(hashmap.get("targetUrl")));
            } else if (hashmap.get("targetComp").equals("playReserveList")) {
            }
            // putExtra overwrites the earlier values under the same keys. A club link with
            // title=News therefore ends with TITLEGUBUN "2" and TITLE "News".
            if (intent != null && hashmap.get("title") != null && !hashmap.get("title").equals("")) {
                intent.putExtra("TITLEGUBUN", "2");
                intent.putExtra("TITLE", hashmap.get("title"));
            }
            // forWhat is attached only when it is non-empty, so receivers must handle a missing
            // FORWHAT extra.
            if (intent != null && !hashmap.get("forWhat").equals("")) {
                intent.putExtra("FORWHAT", hashmap.get("forWhat"));
            }
        }
        return intent;
    }
}
