// Stand-in for a Flutter plug-in (io.flutter.plugins, served by no reachable registry): image_picker's delegate; its
// renamed body records the call on the delegate given.
package io.flutter.plugins.imagepicker;

import standin.Calls;

public class ImagePickerDelegate {
    public static void c(ImagePickerDelegate self, int value) {
        Calls.record(self, "c", value);
    }
}
