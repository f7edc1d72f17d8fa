/*
 * Checks how MyAccessibilityService is declared and then drives its lifecycle. It reads the
 * service's manifest entry with meta-data and follows the meta-data resource id into the XML
 * configuration to check the root tag's attributes. It then creates and binds the service, sends
 * one event, interrupts it, and unbinds and destroys it. The lifecycle part asserts only that
 * binding returns a binder; the other calls pass as long as they do not throw.
 */
package com.allevia.RemindmeServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.view.accessibility.AccessibilityEvent;

import com.allevia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class MyAccessibilityServiceTest {

    @Test
    public void isDeclaredWithItsConfigurationBindsAndIgnoresEvents() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ServiceInfo declared = app.getPackageManager().getServiceInfo(
                new ComponentName(app, MyAccessibilityService.class), PackageManager.GET_META_DATA);
        // With this permission on the declaration, only callers holding BIND_ACCESSIBILITY_SERVICE
        // can bind to the service.
        assertEquals(Manifest.permission.BIND_ACCESSIBILITY_SERVICE, declared.permission);
        // getInt returns 0 when the key is absent, which would then fail the comparison with the
        // configuration's resource id.
        int config = declared.metaData.getInt(AccessibilityService.SERVICE_META_DATA);
        assertEquals(R.xml.accessibility_service_config, config);
        XmlResourceParser parser = app.getResources().getXml(config);
        // The empty loop skips the document start and any prolog until the parser stands on the
        // root element.
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        assertEquals("accessibility-service", parser.getName());
        // Attributes are read as integers in the android namespace with a default of 0, so a
        // missing attribute fails against the expected flag values.
        assertEquals(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, parser.getAttributeIntValue(
                "http://schemas.android.com/apk/res/android", "accessibilityEventTypes", 0));
        assertEquals(AccessibilityServiceInfo.FEEDBACK_GENERIC, parser.getAttributeIntValue(
                "http://schemas.android.com/apk/res/android", "accessibilityFeedbackType", 0));

        // The intent carries the action the system uses when it binds accessibility services, so
        // onBind is exercised as it would be on a device.
        Intent bind = new Intent(AccessibilityService.SERVICE_INTERFACE).setClass(app, MyAccessibilityService.class);
        ServiceController<MyAccessibilityService> controller = Robolectric.buildService(MyAccessibilityService.class, bind).create().bind();
        MyAccessibilityService service = controller.get();
        assertNotNull(service.onBind(bind));
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        service.onInterrupt();
        // Unbinding before destroying follows the teardown order a bound service goes through.
        controller.unbind().destroy();
    }
}
