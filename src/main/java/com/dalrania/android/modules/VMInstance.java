/*
 * Holds one VM instance as filled by InstanceCache.parseInstance: times in ms, remaining times
 * clamped at zero, run and pay states, and purchase fields. formatName builds a display label from
 * the shared cache's name map.
 */
package com.dalrania.android.modules;

import com.dalrania.android.modules.home.VMObject;

public final class VMInstance extends VMObject {

    public String name = null;
    public String displayName = null;

    /**
     * Server clock in ms at response time; the remaining times are measured from it.
     */
    long serverTime = -1;
    public long createTime = -1;
    public long expireTime = -1;
    public long deleteTime = -1;

    /**
     * Stay -1 until parsed, then 0 or more ms.
     */
    public long leftExpireTime = -1;
    public long leftDeleteTime = -1;

    public InstanceState state = null;
    public InstancePayState payState = null;

    public String subscribeToken = "";
    public int purchaseType = -1;
    public int status = -1;

    long timestamp = -1;

    /**
     * Finds a match only after InstanceCache.setInstances has filled the map. Display name "Phone
     * A" with id "vm-7" gives "Phone A(vm-7)", and an unknown id is returned unchanged.
     */
    public static String formatName(String instanceId) {
        VMInstance instance = InstanceCache.getInstance().instancesByName.get(instanceId);
        if (instance != null) {
            return instance.displayName + "(" + instanceId + ")";
        } else {
            return instanceId;
        }
    }

    @Override
    public String typeName() {
        return name;
    }

    public String toString() {
        final StringBuilder sb = new StringBuilder("VMInstance{");
        sb.append("id='").append(this.name).append('\'');

        sb.append(", name='").append(displayName).append('\'');
        sb.append(", currentSTs=").append(serverTime);
        sb.append(", createSTs=").append(this.createTime);
        sb.append(", expireSTs=").append(this.expireTime);
        sb.append(", deleteSTs=").append(this.deleteTime);
        sb.append(", leftExpireTime=").append(this.leftExpireTime);
        sb.append(", leftDeleteTime=").append(this.leftDeleteTime);

        sb.append(", instanceState=").append(state);
        sb.append(", instancePayState=").append(payState);

        sb.append(", ts=").append(timestamp);
        sb.append(", subscribeToken=").append(subscribeToken);

        sb.append("\n super = ").append(super.toString());

        sb.append('}');
        return sb.toString();
    }
}
