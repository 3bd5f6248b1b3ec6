// Stand-in for the UnionPay plug-in's payment activity (not available here): the target of the plug-in's intents.
package com.unionpay.uppay;

import android.app.Activity;

public class PayActivityEx extends Activity {
}
