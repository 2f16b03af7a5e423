// Stand-in for the crash kit's provider of device identifiers.
package io.fabric.sdk.android.services.common;

import java.util.Map;

public interface k {

    Map<IdManager.DeviceIdentifierType, String> e();
}
