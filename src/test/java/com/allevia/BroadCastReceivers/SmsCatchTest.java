package com.allevia.BroadCastReceivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.widget.TextView;

import com.allevia.Activities.CallActivity;
import com.allevia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import manage.GetTime;

@RunWith(RobolectricTestRunner.class)
public class SmsCatchTest {

    @Test
    public void receivedSmsOpensCallScreenWithSenderTimeAndMessageLabel() {
        Application app = RuntimeEnvironment.getApplication();
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{deliverPdu("5551234", "Call me")})
                .putExtra("format", "3gpp");
        String before = GetTime.getCurrentTimeInSpecificFormat();
        app.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        String after = GetTime.getCurrentTimeInSpecificFormat();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), started.getComponent().getClassName());
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, started).setup().get();
        assertEquals("5551234", text(screen, R.id.callNumberTxt));
        assertTrue(Arrays.asList(before, after).contains(text(screen, R.id.callTimeTxt)));
        assertEquals(app.getString(R.string.call_lable_msg), text(screen, R.id.callLable));
    }

    private static String text(CallActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * An SMS-DELIVER TPDU as the radio hands it on (3GPP TS 23.040 9.2.2.1), preceded by an empty
     * service centre address: GSM 7-bit text, sender in semi-octets with type 0x81.
     */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                      // no SMSC address
        pdu.write(0x04);                      // TP-MTI SMS-DELIVER, TP-MMS no more messages
        pdu.write(from.length());             // TP-OA: number of digits
        pdu.write(0x81);                      // type of address: unknown, ISDN plan
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00);                      // TP-PID
        pdu.write(0x00);                      // TP-DCS: GSM 7-bit default alphabet
        for (int b : new int[]{0x42, 0x10, 0x10, 0x21, 0x00, 0x00, 0x00}) {
            pdu.write(b);                     // TP-SCTS 2024-01-01 12:00:00 +0
        }
        pdu.write(text.length());             // TP-UDL in septets
        int bits = 0, acc = 0;
        for (char c : text.toCharArray()) {   // letters, digits and space are the same in GSM 7-bit
            acc |= c << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(acc & 0xff);
                acc >>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            pdu.write(acc);
        }
        return pdu.toByteArray();
    }
}
