package com.ixrivik.MultimodeBilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ixrivik.MultimodeBilling.network.UpdateBalance;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Each public billing call against the stand-in gateway, which answers unpaid: the refusal reaches
 * the plug-in's callback, which tells the user, and nothing reports a purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class MutimodeBillingPulginTest {
    private static StandInServer server;
    private Activity activity;
    private final List<String> paid = new ArrayList<String>();
    private final UpdateBalance balance = new UpdateBalance() {
        public void getUpdateBalanceSucess(String msisdn, String balance, String validate) {
            paid.add(msisdn);
        }

        public void getUpdateBalanceFailed(String msg) {
        }
    };

    @BeforeClass
    public static void startGateway() throws Exception {
        File data = Files.createTempDirectory("billing").toFile();
        server = StandInServer.start(data);
        System.setProperty("fenrovel.billing.url", server.baseUrl() + "servicedata.do?");
    }

    @AfterClass
    public static void stopGateway() {
        server.stop();
    }

    @Before
    public void setUp() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Idles the main looper until a toast with the text shows, for up to 10 s. */
    private static void awaitToast(String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (text.equals(ShadowToast.getTextOfLatestToast()))
                return;
            Thread.sleep(50);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Confirms the latest alert, then signs in on the account dialog it opens. */
    private static void confirmAndSignIn() {
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog signIn = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<View>();
        collect(signIn.getWindow().getDecorView(), views);
        List<EditText> inputs = new ArrayList<EditText>();
        Button ok = null;
        for (View v : views) {
            if (v instanceof EditText)
                inputs.add((EditText) v);
            else if (v instanceof Button)
                ok = (Button) v;
        }
        inputs.get(0).setText("13000000000");
        inputs.get(1).setText("secret");
        ok.performClick();
    }

    @Test
    public void initQueriesThePriceAndIsRefused() throws Exception {
        MutimodeBillingPulgin.getInstance().init("001", "0123456789abcdef", false, activity, balance, 480);
        awaitToast("获取支付金额失败！");
        assertTrue(paid.isEmpty());
    }

    @Test
    public void isAuthenedStaysFalseWithoutSubscription() throws Exception {
        assertFalse(MutimodeBillingPulgin.getInstance().isAuthened("001", "0123456789abcdef", activity, balance));
        awaitToast("您暂未开通该业务，欢迎订购");
        assertTrue(paid.isEmpty());
    }

    @Test
    public void subscribeIsRefused() throws Exception {
        MutimodeBillingPulgin.getInstance().subscribe("001", "0123456789abcdef", activity, balance);
        shadowOf(Looper.getMainLooper()).idle();
        confirmAndSignIn();
        awaitToast("您尚未注册沃账户，请先注册沃账户！");
        assertTrue(paid.isEmpty());
    }

    @Test
    public void unSubscribeIsRefused() throws Exception {
        MutimodeBillingPulgin.getInstance().unSubscribe("001", "0123456789abcdef", activity, balance);
        shadowOf(Looper.getMainLooper()).idle();
        confirmAndSignIn();
        awaitToast("您尚未注册沃账户，请先注册沃账户！");
        assertTrue(paid.isEmpty());
    }
}
