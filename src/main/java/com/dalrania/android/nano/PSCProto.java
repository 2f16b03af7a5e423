/*
 * Defines the request and response messages of one client protocol as protobuf nano MessageNano
 * subclasses with public fields, grouped under PSCProto. Most requests embed the shared
 * ClientInfo, DeviceInfo and IdentityInfo sub-messages, and most responses start with an int
 * status, followed by payloads such as InstanceInfo arrays, ServerApiInfo or ScreenshotInfo. In
 * each class, clear() sets defaults, and writeTo and computeSerializedSize emit or count only
 * fields that differ from those defaults, always in the same order. mergeFrom then reads tags in a
 * loop until end of input: it overwrites scalars, merges into existing nested messages and appends
 * to repeated fields. Every class has a parseFrom(byte[]) that builds a fresh instance and runs
 * that loop on it.
 */
package com.dalrania.android.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.util.Arrays;

/**
 * Acts only as a namespace. Classes declared inside an interface are implicitly public and static,
 * so callers write PSCProto.ClientInfo and never need an outer instance.
 */
public interface PSCProto {
    /**
     * Carries twelve scalar fields, numbered 1 to 12, about the calling application build. The
     * requests further down embed it as a nested message. Its encoding is only the fields that
     * differ from their defaults, so a freshly cleared instance encodes to zero bytes and costs an
     * enclosing request just a tag byte and a zero length byte.
     */
    final class ClientInfo extends MessageNano {

        /**
         * Every String field here is set to "" by clear() and must stay non-null. writeTo and
         * computeSerializedSize call equals on the field itself, and a null reference throws
         * NullPointerException there.
         */
        public String pkgName;
        public String versionName;
        /**
         * Encoded as an int32 varint under field 3. A value of 0 is never written, so it cannot be
         * told apart from absence on the wire. A negative value costs ten bytes, because int32
         * varints are sign-extended to 64 bits.
         */
        public int versionCode;
        public String channel;
        public String signatureMD5;
        public String installerPackageName;
        public int userGroupId;
        public String fileMD5;
        public String channelNetwork;
        public String channelCampaign;
        public String channelAdGroup;
        /**
         * The only 64-bit field in this message, written with writeInt64 under field 12 (tag 96 =
         * 12 << 3 | 0). As with the ints, 0L is not sent, so a receiver reads 0 both for unset and
         * for a real zero.
         */
        public long installTime;
        /**
         * Volatile, so the unsynchronized first read in emptyArray sees either null or a fully
         * published array. That is what makes the double-checked lazy initialisation below correct
         * under the Java memory model.
         */
        private static volatile ClientInfo[] _emptyArray;

        /**
         * Returns one zero-length ClientInfo array, created on the first call; every later call
         * returns that same instance. Callers can share it freely because a zero-length array has
         * no elements anyone could change.
         */
        public static ClientInfo[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                // The lock is the library-wide InternalNano.LAZY_INIT_LOCK, not a per-class
                // monitor. The second null test inside it ensures that when two threads both saw
                // null outside, only the first to get the lock allocates.
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ClientInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Construction goes through clear(), so every String starts as "" and cachedSize as -1.
         * The equals-based default checks in writeTo depend on the Strings being non-null from the
         * start.
         */
        public ClientInfo() {
            clear();
        }

        /**
         * Resets every field to its default and returns this, so one instance can be reused for a
         * fresh decode by calling clear() and then mergeFrom. Without clearing first, mergeFrom
         * overwrites only the fields present in the new bytes and keeps the rest from the earlier
         * message.
         */
        public ClientInfo clear() {
            pkgName = "";
            versionName = "";
            versionCode = 0;
            channel = "";
            signatureMD5 = "";
            installerPackageName = "";
            userGroupId = 0;
            fileMD5 = "";
            channelNetwork = "";
            channelCampaign = "";
            channelAdGroup = "";
            installTime = 0L;
            // Sets the size cache to -1, the value MessageNano treats as not yet computed. The
            // next getSerializedSize therefore recomputes instead of returning a length from
            // before the reset.
            cachedSize = -1;
            return this;
        }

        /**
         * Emits fields in ascending field-number order, each only when it differs from its
         * default. The bytes written must match computeSerializedSize exactly, because an
         * enclosing message writes this one behind a length prefix taken from the cached size.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Empty strings are skipped, so a pkgName of "" and one never set produce identical
            // output. For pkgName "abc" the bytes are tag 10, length 3, then the three UTF-8
            // bytes: five in all.
            if (!this.pkgName.equals("")) {
                output.writeString(1, this.pkgName);
            }
            if (!this.versionName.equals("")) {
                output.writeString(2, this.versionName);
            }
            // versionCode 25 writes tag 24 (3 << 3 | 0) followed by the single varint byte 25. Any
            // value from 128 up needs a second varint byte.
            if (this.versionCode != 0) {
                output.writeInt32(3, this.versionCode);
            }
            if (!this.channel.equals("")) {
                output.writeString(4, this.channel);
            }
            if (!this.signatureMD5.equals("")) {
                output.writeString(5, this.signatureMD5);
            }
            if (!this.installerPackageName.equals("")) {
                output.writeString(6, this.installerPackageName);
            }
            if (this.userGroupId != 0) {
                output.writeInt32(7, this.userGroupId);
            }
            if (!this.fileMD5.equals("")) {
                output.writeString(8, this.fileMD5);
            }
            if (!this.channelNetwork.equals("")) {
                output.writeString(9, this.channelNetwork);
            }
            if (!this.channelCampaign.equals("")) {
                output.writeString(10, this.channelCampaign);
            }
            if (!this.channelAdGroup.equals("")) {
                output.writeString(11, this.channelAdGroup);
            }
            // The comparison is against 0L, so only an exact zero timestamp is omitted. A value of
            // -1 is written as a ten-byte varint.
            if (this.installTime != 0L) {
                output.writeInt64(12, this.installTime);
            }
            // The base-class call runs after the declared fields, and computeSerializedSize starts
            // from the matching super result, so the two totals stay in step.
            super.writeTo(output);
        }

        /**
         * Adds up the encoded length of exactly the fields writeTo would emit, using the same
         * default checks. Example: pkgName "abc" and versionCode 25, everything else default,
         * gives 5 bytes (tag, length, three bytes) plus 2 bytes (tag 24, varint 25), 7 bytes in
         * all.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.pkgName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.pkgName);
            }
            if (!this.versionName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.versionName);
            }
            if (this.versionCode != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.versionCode);
            }
            if (!this.channel.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.channel);
            }
            if (!this.signatureMD5.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.signatureMD5);
            }
            if (!this.installerPackageName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.installerPackageName);
            }
            if (this.userGroupId != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(7, this.userGroupId);
            }
            if (!this.fileMD5.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.fileMD5);
            }
            if (!this.channelNetwork.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.channelNetwork);
            }
            if (!this.channelCampaign.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(10, this.channelCampaign);
            }
            if (!this.channelAdGroup.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(11, this.channelAdGroup);
            }
            // computeInt64Size counts the tag plus the varint of the full 64-bit value. An
            // installTime of 1 therefore costs 2 bytes, while any negative value needs the full
            // 10-byte varint after the one-byte tag.
            if (this.installTime != 0L) {
                size += CodedOutputByteBufferNano
                        .computeInt64Size(12, this.installTime);
            }
            return size;
        }

        /**
         * Reads tags until readTag returns 0 at the end of the input or of the current limit. Each
         * tag is field number << 3 | wire type: pkgName (field 1, length-delimited type 2) arrives
         * as 10, and installTime (field 12, varint type 0) as 96. A field seen twice keeps the
         * later value.
         */
        @Override
        public ClientInfo mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                // Java matches case labels by value, so the default placed before the numbered
                // cases still runs only for tags that no case lists.
                switch (tag) {
                    case 0:
                        return this;
                    // Unknown tags are skipped by parseUnknownField, and so is a known field
                    // number arriving with another wire type, such as 26 for field 3. It returns
                    // false on an end-group tag, which ends this message's parse there.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2. readString reads a varint length and
                    // then that many UTF-8 bytes.
                    case 10: {
                        this.pkgName = input.readString();
                        break;
                    }
                    case 18: {
                        this.versionName = input.readString();
                        break;
                    }
                    case 24: {
                        this.versionCode = input.readInt32();
                        break;
                    }
                    case 34: {
                        this.channel = input.readString();
                        break;
                    }
                    case 42: {
                        this.signatureMD5 = input.readString();
                        break;
                    }
                    case 50: {
                        this.installerPackageName = input.readString();
                        break;
                    }
                    case 56: {
                        this.userGroupId = input.readInt32();
                        break;
                    }
                    case 66: {
                        this.fileMD5 = input.readString();
                        break;
                    }
                    case 74: {
                        this.channelNetwork = input.readString();
                        break;
                    }
                    case 82: {
                        this.channelCampaign = input.readString();
                        break;
                    }
                    case 90: {
                        this.channelAdGroup = input.readString();
                        break;
                    }
                    // The last case has no break, but it is the final statement in the switch, so
                    // control leaves the switch and the loop reads the next tag just as a break
                    // would.
                    case 96: {
                        this.installTime = input.readInt64();
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new instance through MessageNano.mergeFrom.
         * Malformed or truncated data is reported as InvalidProtocolBufferNanoException.
         */
        public static ClientInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ClientInfo(), data);
        }

        /**
         * Parses from an input the caller has already positioned, consuming tags until readTag
         * returns 0. Use it only where the input ends, or is limited, at this message's last byte.
         */
        public static ClientInfo parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new ClientInfo().mergeFrom(input);
        }
    }

    /**
     * Holds 23 fields about the device and its locale: nineteen strings and four int32 values,
     * numbered 1 to 16 and 18 to 24. No field has number 17, so an incoming field 17 falls to the
     * default branch of mergeFrom and is skipped.
     */
    final class DeviceInfo extends MessageNano {

        /**
         * Like every String field in this class, osName must be non-null when the message is
         * written or sized, because the default check calls equals on the field itself.
         */
        public String osName;
        public String deviceCountry;
        public String localLanguage;
        public String networkCountry;
        public String configLanguage;
        public String osVersion;
        public String deviceVendor;
        public String deviceModel;
        public String fingerprint;
        public String deviceFamily;
        public String carrier;
        public String userAgent;
        public String imei;
        public String androidId;
        public String androidAdId;
        /**
         * Field 16 is the first whose tag needs two varint bytes: 16 << 3 | 0 = 128, one past the
         * 127 a single byte can hold. An sdkInt of 30 therefore costs 3 bytes in all, not 2.
         */
        public int sdkInt;
        /**
         * Numbered 18, skipping 17, so its length-delimited tag is 18 << 3 | 2 = 146.
         */
        public String idfa;
        public String idfv;
        public String timezoneId;
        /**
         * A negative offset is legal, but as an int32 varint it is sign-extended and takes 10
         * bytes after the two-byte tag for field 21. A zero offset is not written at all.
         */
        public int timezoneOffset;
        /**
         * resolutionWidth and resolutionHeight are fields 22 and 23. A 0 in either is not written,
         * so a receiver cannot tell an unknown resolution from a zero one.
         */
        public int resolutionWidth;
        public int resolutionHeight;
        /**
         * The highest-numbered field, 24, with tag 194. It is independent of the fingerprint
         * string at field 9; both are encoded separately.
         */
        public String buildFingerPrint;
        /**
         * Holds the shared empty array for this class alone; each message class has its own
         * volatile field and allocates its empty array at most once.
         */
        private static volatile DeviceInfo[] _emptyArray;

        /**
         * Lazily creates the zero-length DeviceInfo array with the same double-checked scheme as
         * ClientInfo, and returns that one instance on every call.
         */
        public static DeviceInfo[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                // The outer null test skips locking once the array exists. The inner one stops a
                // second allocation by a thread that was waiting on the lock while another thread
                // created it.
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new DeviceInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Delegates to clear(), so all nineteen Strings start as "" and the four ints as 0.
         */
        public DeviceInfo() {
            clear();
        }

        /**
         * Returns this after resetting, so a reused DeviceInfo can take the next mergeFrom without
         * keeping fields from the last decode.
         */
        public DeviceInfo clear() {
            osName = "";
            deviceCountry = "";
            localLanguage = "";
            networkCountry = "";
            configLanguage = "";
            osVersion = "";
            deviceVendor = "";
            deviceModel = "";
            fingerprint = "";
            deviceFamily = "";
            carrier = "";
            userAgent = "";
            imei = "";
            androidId = "";
            androidAdId = "";
            sdkInt = 0;
            idfa = "";
            idfv = "";
            timezoneId = "";
            timezoneOffset = 0;
            resolutionWidth = 0;
            resolutionHeight = 0;
            buildFingerPrint = "";
            // Invalidates the cached byte count. If the same DeviceInfo is nested in several
            // requests, each enclosing writeMessage reads this cache.
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the non-default fields in order 1 to 16, then 18 to 24. The bytes produced must
         * add up to exactly what computeSerializedSize reports, since enclosing messages frame
         * this one by that number.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.osName.equals("")) {
                output.writeString(1, this.osName);
            }
            if (!this.deviceCountry.equals("")) {
                output.writeString(2, this.deviceCountry);
            }
            if (!this.localLanguage.equals("")) {
                output.writeString(3, this.localLanguage);
            }
            if (!this.networkCountry.equals("")) {
                output.writeString(4, this.networkCountry);
            }
            if (!this.configLanguage.equals("")) {
                output.writeString(5, this.configLanguage);
            }
            if (!this.osVersion.equals("")) {
                output.writeString(6, this.osVersion);
            }
            if (!this.deviceVendor.equals("")) {
                output.writeString(7, this.deviceVendor);
            }
            if (!this.deviceModel.equals("")) {
                output.writeString(8, this.deviceModel);
            }
            if (!this.fingerprint.equals("")) {
                output.writeString(9, this.fingerprint);
            }
            if (!this.deviceFamily.equals("")) {
                output.writeString(10, this.deviceFamily);
            }
            if (!this.carrier.equals("")) {
                output.writeString(11, this.carrier);
            }
            if (!this.userAgent.equals("")) {
                output.writeString(12, this.userAgent);
            }
            if (!this.imei.equals("")) {
                output.writeString(13, this.imei);
            }
            if (!this.androidId.equals("")) {
                output.writeString(14, this.androidId);
            }
            if (!this.androidAdId.equals("")) {
                output.writeString(15, this.androidAdId);
            }
            // sdkInt is written behind the two-byte tag 128. computeSerializedSize accounts for
            // that by passing the field number to computeInt32Size, so no width is hard-coded.
            if (this.sdkInt != 0) {
                output.writeInt32(16, this.sdkInt);
            }
            if (!this.idfa.equals("")) {
                output.writeString(18, this.idfa);
            }
            if (!this.idfv.equals("")) {
                output.writeString(19, this.idfv);
            }
            if (!this.timezoneId.equals("")) {
                output.writeString(20, this.timezoneId);
            }
            // timezoneOffset is skipped only at exactly 0. An offset of zero produces no bytes and
            // decodes back as 0.
            if (this.timezoneOffset != 0) {
                output.writeInt32(21, this.timezoneOffset);
            }
            if (this.resolutionWidth != 0) {
                output.writeInt32(22, this.resolutionWidth);
            }
            if (this.resolutionHeight != 0) {
                output.writeInt32(23, this.resolutionHeight);
            }
            if (!this.buildFingerPrint.equals("")) {
                output.writeString(24, this.buildFingerPrint);
            }
            // Base-class output comes after all declared fields, mirroring the super call that
            // seeds the size total.
            super.writeTo(output);
        }

        /**
         * Sums the sizes of the same non-default fields writeTo emits. A DeviceInfo with only
         * osName "x" and sdkInt 30 sizes to 3 + 3 = 6 bytes: tag 10, length 1 and one byte, then
         * the two-byte tag 128 and varint 30.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.osName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.osName);
            }
            if (!this.deviceCountry.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.deviceCountry);
            }
            if (!this.localLanguage.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.localLanguage);
            }
            if (!this.networkCountry.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.networkCountry);
            }
            if (!this.configLanguage.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.configLanguage);
            }
            if (!this.osVersion.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.osVersion);
            }
            if (!this.deviceVendor.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(7, this.deviceVendor);
            }
            if (!this.deviceModel.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.deviceModel);
            }
            if (!this.fingerprint.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.fingerprint);
            }
            if (!this.deviceFamily.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(10, this.deviceFamily);
            }
            if (!this.carrier.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(11, this.carrier);
            }
            if (!this.userAgent.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(12, this.userAgent);
            }
            if (!this.imei.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(13, this.imei);
            }
            if (!this.androidId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(14, this.androidId);
            }
            if (!this.androidAdId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(15, this.androidAdId);
            }
            if (this.sdkInt != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(16, this.sdkInt);
            }
            if (!this.idfa.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(18, this.idfa);
            }
            if (!this.idfv.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(19, this.idfv);
            }
            if (!this.timezoneId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(20, this.timezoneId);
            }
            // A negative offset adds 12 here: two tag bytes for field 21 plus the ten-byte
            // sign-extended varint.
            if (this.timezoneOffset != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(21, this.timezoneOffset);
            }
            if (this.resolutionWidth != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(22, this.resolutionWidth);
            }
            if (this.resolutionHeight != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(23, this.resolutionHeight);
            }
            // computeStringSize(24, ...) charges two tag bytes, since tag 194 exceeds 127.
            if (!this.buildFingerPrint.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(24, this.buildFingerPrint);
            }
            return size;
        }

        /**
         * Decodes tag by tag until readTag yields 0. Each case reads the same wire type writeTo
         * uses for that field: tags 10 to 122 in steps of 8 are string fields 1 to 15, 128 is
         * sdkInt, and 146 to 194 are fields 18 to 24.
         */
        @Override
        public DeviceInfo mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Unknown numbers such as 17 land here, and so does a known number with an
                    // unexpected wire type. Both are skipped and leave the field at its previous
                    // value.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.osName = input.readString();
                        break;
                    }
                    case 18: {
                        this.deviceCountry = input.readString();
                        break;
                    }
                    case 26: {
                        this.localLanguage = input.readString();
                        break;
                    }
                    case 34: {
                        this.networkCountry = input.readString();
                        break;
                    }
                    case 42: {
                        this.configLanguage = input.readString();
                        break;
                    }
                    case 50: {
                        this.osVersion = input.readString();
                        break;
                    }
                    case 58: {
                        this.deviceVendor = input.readString();
                        break;
                    }
                    case 66: {
                        this.deviceModel = input.readString();
                        break;
                    }
                    case 74: {
                        this.fingerprint = input.readString();
                        break;
                    }
                    case 82: {
                        this.deviceFamily = input.readString();
                        break;
                    }
                    case 90: {
                        this.carrier = input.readString();
                        break;
                    }
                    case 98: {
                        this.userAgent = input.readString();
                        break;
                    }
                    case 106: {
                        this.imei = input.readString();
                        break;
                    }
                    case 114: {
                        this.androidId = input.readString();
                        break;
                    }
                    case 122: {
                        this.androidAdId = input.readString();
                        break;
                    }
                    // Tag 128 is the varint form of field 16. readTag has already consumed both
                    // tag bytes, so readInt32 starts at the value.
                    case 128: {
                        this.sdkInt = input.readInt32();
                        break;
                    }
                    // 146 = 18 << 3 | 2: the idfa string follows. Field 17 appears in neither the
                    // writer nor this switch.
                    case 146: {
                        this.idfa = input.readString();
                        break;
                    }
                    case 154: {
                        this.idfv = input.readString();
                        break;
                    }
                    case 162: {
                        this.timezoneId = input.readString();
                        break;
                    }
                    // Tags 168, 176 and 184 are the three varint ints at fields 21 to 23. A
                    // repeated occurrence overwrites the earlier value.
                    case 168: {
                        this.timezoneOffset = input.readInt32();
                        break;
                    }
                    case 176: {
                        this.resolutionWidth = input.readInt32();
                        break;
                    }
                    case 184: {
                        this.resolutionHeight = input.readInt32();
                        break;
                    }
                    // Last case, falling out of the switch without a break. That behaves like a
                    // break because nothing follows it.
                    case 194: {
                        this.buildFingerPrint = input.readString();
                    }
                }
            }
        }

        /**
         * Builds a new DeviceInfo and fills it from the whole array. Fields missing from the data
         * keep the defaults set by the constructor's clear().
         */
        public static DeviceInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new DeviceInfo(), data);
        }

        /**
         * Consumes tags from the given input until it reports 0, so the input must end, or be
         * limited, where this message's bytes end.
         */
        public static DeviceInfo parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new DeviceInfo().mergeFrom(input);
        }
    }

    /**
     * Two-field message: an int32 at field 1 and a string at field 2. Requests further down embed
     * it next to ClientInfo and DeviceInfo, and LoginResponse returns it at its field 3.
     */
    final class IdentityInfo extends MessageNano {

        /**
         * pscId 0 is never written, so the wire cannot carry a zero id distinctly from an absent
         * one. Its tag is 8 = 1 << 3 | 0.
         */
        public int pscId;
        /**
         * Must be non-null for writeTo and computeSerializedSize. An empty token is omitted, so an
         * IdentityInfo with pscId 0 and an empty token serializes to zero bytes.
         */
        public String pscToken;
        private static volatile IdentityInfo[] _emptyArray;

        /**
         * Same lazy empty-array scheme as the other messages; only the first caller to win the
         * lock allocates.
         */
        public static IdentityInfo[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new IdentityInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Runs clear() so pscToken is never null on a new instance.
         */
        public IdentityInfo() {
            clear();
        }

        /**
         * Restores both defaults and the size marker. Without it, a mergeFrom whose bytes carried
         * only field 1 would keep the old token.
         */
        public IdentityInfo clear() {
            pscId = 0;
            pscToken = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes at most two fields. With pscId 7 and token "ab" the output is the bytes 8, 7, 18,
         * 2 followed by the two UTF-8 bytes, six in all.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.pscId != 0) {
                output.writeInt32(1, this.pscId);
            }
            if (!this.pscToken.equals("")) {
                output.writeString(2, this.pscToken);
            }
            super.writeTo(output);
        }

        /**
         * Counts 2 bytes for a pscId from 1 to 127 and 2 plus the length for a non-empty token
         * under 128 bytes. That gives six for the pscId 7, token "ab" case, matching writeTo.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.pscId != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.pscId);
            }
            if (!this.pscToken.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.pscToken);
            }
            return size;
        }

        /**
         * Stops at tag 0, or at an end-group tag that parseUnknownField rejects. Every tag other
         * than 8 and 18 is skipped.
         */
        @Override
        public IdentityInfo mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 8 carries pscId as a varint. A later tag 8 in the same input replaces
                    // it.
                    case 8: {
                        this.pscId = input.readInt32();
                        break;
                    }
                    // Final case without a break; leaving the switch has the same effect.
                    case 18: {
                        this.pscToken = input.readString();
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new IdentityInfo. It throws
         * InvalidProtocolBufferNanoException if the bytes are not a valid encoding.
         */
        public static IdentityInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new IdentityInfo(), data);
        }

        /**
         * Reads until the input reports 0, so it suits an input limited to this message.
         */
        public static IdentityInfo parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new IdentityInfo().mergeFrom(input);
        }
    }

    /**
     * Three fields: strings at 1 and 2 and an int32 at 3. LoginRequest nests it as its field 3.
     */
    final class LoginInfo extends MessageNano {

        public String openId;
        public String token;
        /**
         * An int32 here, unlike the String field of the same name in ClientInfo. The two are
         * separate fields in separate messages and share no value.
         */
        public int channel;
        private static volatile LoginInfo[] _emptyArray;

        /**
         * Lazily creates and shares the zero-length LoginInfo array. The volatile field and the
         * inner null check together limit it to one allocation.
         */
        public static LoginInfo[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LoginInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Uses clear() so openId and token start as "" and the equals checks in writeTo cannot
         * meet null.
         */
        public LoginInfo() {
            clear();
        }

        /**
         * Resets openId and token to "" and channel to 0, and marks the size as unknown.
         */
        public LoginInfo clear() {
            openId = "";
            token = "";
            channel = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes openId, token and channel in that order, skipping "" and 0. With only channel 2
         * set, the output is the two bytes 24 and 2.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.openId.equals("")) {
                output.writeString(1, this.openId);
            }
            if (!this.token.equals("")) {
                output.writeString(2, this.token);
            }
            if (this.channel != 0) {
                output.writeInt32(3, this.channel);
            }
            super.writeTo(output);
        }

        /**
         * Must report the same byte count writeTo emits. For the channel-only example it returns
         * 2.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.openId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.openId);
            }
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.token);
            }
            if (this.channel != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.channel);
            }
            return size;
        }

        /**
         * Reads tags 10, 18 and 24. A second occurrence of any of them overwrites the first, and
         * other tags are skipped.
         */
        @Override
        public LoginInfo mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.openId = input.readString();
                        break;
                    }
                    case 18: {
                        this.token = input.readString();
                        break;
                    }
                    // Falls out of the switch after reading channel, which is equivalent to a
                    // break for the last case.
                    case 24: {
                        this.channel = input.readInt32();
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new LoginInfo.
         */
        public static LoginInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LoginInfo(), data);
        }

        /**
         * Reads from a positioned input until readTag returns 0.
         */
        public static LoginInfo parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new LoginInfo().mergeFrom(input);
        }
    }

    /**
     * Ten fields: three strings at 1 to 3 and seven int32 values at 4 to 10. It is the element
     * type of the repeated instanceInfos in ListAllResponse, PurchaseResponse and RenewResponse,
     * and the single instanceInfo of ListOneResponse.
     */
    final class InstanceInfo extends MessageNano {

        /**
         * instanceName, displayName and subchaseToken must be non-null before writing or sizing.
         * Each is omitted when empty.
         */
        public String instanceName;
        public String displayName;
        public String subchaseToken;
        /**
         * The seven int32 fields from state to serverIn are varints tagged 32 to 80 in steps of 8.
         * Any of them at 0 is dropped from the output and decodes back as 0.
         */
        public int state;
        public int purchaseType;
        public int expiresIn;
        public int status;
        public int createIn;
        public int deleteIn;
        public int serverIn;
        /**
         * Backs emptyArray(), which the response classes call from clear() to give instanceInfos a
         * non-null zero-length default.
         */
        private static volatile InstanceInfo[] _emptyArray;

        /**
         * Returns the one shared zero-length InstanceInfo array. ListAllResponse, PurchaseResponse
         * and RenewResponse all get this instance when cleared, and it has no slots any of them
         * could write into.
         */
        public static InstanceInfo[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new InstanceInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Calls clear() so the three Strings start as "".
         */
        public InstanceInfo() {
            clear();
        }

        /**
         * Resets this element only. Clearing an element does not change the array it sits in.
         */
        public InstanceInfo clear() {
            instanceName = "";
            displayName = "";
            subchaseToken = "";
            state = 0;
            purchaseType = 0;
            expiresIn = 0;
            status = 0;
            createIn = 0;
            deleteIn = 0;
            serverIn = 0;
            // Forces the next size query to recompute. Enclosing responses read this value when
            // framing the element.
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the three strings, then the seven ints, in field order. An instance with only
         * state 1 encodes as the two bytes 32 and 1.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.instanceName.equals("")) {
                output.writeString(1, this.instanceName);
            }
            if (!this.displayName.equals("")) {
                output.writeString(2, this.displayName);
            }
            if (!this.subchaseToken.equals("")) {
                output.writeString(3, this.subchaseToken);
            }
            if (this.state != 0) {
                output.writeInt32(4, this.state);
            }
            if (this.purchaseType != 0) {
                output.writeInt32(5, this.purchaseType);
            }
            if (this.expiresIn != 0) {
                output.writeInt32(6, this.expiresIn);
            }
            if (this.status != 0) {
                output.writeInt32(7, this.status);
            }
            if (this.createIn != 0) {
                output.writeInt32(8, this.createIn);
            }
            if (this.deleteIn != 0) {
                output.writeInt32(9, this.deleteIn);
            }
            if (this.serverIn != 0) {
                output.writeInt32(10, this.serverIn);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo: the state-only example returns 2. Inside a response the element also
         * needs a tag byte and a length byte, so it costs 4 there.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.instanceName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.instanceName);
            }
            if (!this.displayName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.displayName);
            }
            if (!this.subchaseToken.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.subchaseToken);
            }
            if (this.state != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(4, this.state);
            }
            if (this.purchaseType != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(5, this.purchaseType);
            }
            if (this.expiresIn != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(6, this.expiresIn);
            }
            if (this.status != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(7, this.status);
            }
            if (this.createIn != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(8, this.createIn);
            }
            if (this.deleteIn != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(9, this.deleteIn);
            }
            if (this.serverIn != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(10, this.serverIn);
            }
            return size;
        }

        /**
         * Overwrites each field it meets. When InstanceInfo is read as a repeated element, every
         * element is a fresh instance, so values never carry over from one element to the next.
         */
        @Override
        public InstanceInfo mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tags 10, 18 and 26 are the three strings (wire type 2). Tags 32 to 80 are
                    // the varint ints.
                    case 10: {
                        this.instanceName = input.readString();
                        break;
                    }
                    case 18: {
                        this.displayName = input.readString();
                        break;
                    }
                    case 26: {
                        this.subchaseToken = input.readString();
                        break;
                    }
                    case 32: {
                        this.state = input.readInt32();
                        break;
                    }
                    case 40: {
                        this.purchaseType = input.readInt32();
                        break;
                    }
                    case 48: {
                        this.expiresIn = input.readInt32();
                        break;
                    }
                    case 56: {
                        this.status = input.readInt32();
                        break;
                    }
                    case 64: {
                        this.createIn = input.readInt32();
                        break;
                    }
                    case 72: {
                        this.deleteIn = input.readInt32();
                        break;
                    }
                    // serverIn is the last case and has no break; control simply leaves the
                    // switch.
                    case 80: {
                        this.serverIn = input.readInt32();
                    }
                }
            }
        }

        /**
         * Decodes a standalone InstanceInfo from a complete byte array.
         */
        public static InstanceInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new InstanceInfo(), data);
        }

        /**
         * Reads a positioned input until readTag returns 0.
         */
        public static InstanceInfo parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new InstanceInfo().mergeFrom(input);
        }
    }

    /**
     * Nine fields, including one bool and one float. It is the element type of
     * MainInfoResponse.iabSkus, where each entry is written as its own length-delimited field-6
     * record.
     */
    final class IabSku extends MessageNano {

        /**
         * sku, type and title are Strings that must be non-null when writing. Empty ones are
         * omitted.
         */
        public String sku;
        public String type;
        public int placement;
        /**
         * A bool written only when true, as tag 32 followed by the byte 1. false produces nothing,
         * so absent and false decode the same.
         */
        public boolean isActive;
        public int days;
        public int priority;
        public int rewardDays;
        /**
         * Encoded as a fixed32 float under tag 69 (8 << 3 | 5): always 4 value bytes after the
         * tag, whatever the magnitude.
         */
        public float discount;
        public String title;
        /**
         * Per-class holder for the shared zero-length IabSku array.
         */
        private static volatile IabSku[] _emptyArray;

        /**
         * Supplies the cleared value of MainInfoResponse.iabSkus. It is created once and then
         * shared by every MainInfoResponse.
         */
        public static IabSku[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new IabSku[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Starts from clear(), so sku, type and title are "" and discount is positive zero.
         */
        public IabSku() {
            clear();
        }

        /**
         * discount is reset to 0.0F, the bit pattern the writers compare against.
         */
        public IabSku clear() {
            sku = "";
            type = "";
            placement = 0;
            isActive = false;
            days = 0;
            priority = 0;
            rewardDays = 0;
            discount = 0.0F;
            title = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Emits the nine fields in order 1 to 9. An IabSku with only isActive true and days 30
         * writes the bytes 32, 1, 40, 30.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.sku.equals("")) {
                output.writeString(1, this.sku);
            }
            if (!this.type.equals("")) {
                output.writeString(2, this.type);
            }
            if (this.placement != 0) {
                output.writeInt32(3, this.placement);
            }
            // The bool is written only when set, so the emitted pair is always tag 32 and value 1.
            if (this.isActive) {
                output.writeBool(4, this.isActive);
            }
            if (this.days != 0) {
                output.writeInt32(5, this.days);
            }
            if (this.priority != 0) {
                output.writeInt32(6, this.priority);
            }
            if (this.rewardDays != 0) {
                output.writeInt32(7, this.rewardDays);
            }
            // Compares raw bits rather than using !=. -0.0F, whose sign bit differs, is therefore
            // written even though -0.0F == 0.0F. NaN is written as well. Only positive zero is
            // skipped.
            if (Float.floatToIntBits(this.discount) != Float
                    .floatToIntBits(0.0F)) {
                output.writeFloat(8, this.discount);
            }
            if (!this.title.equals("")) {
                output.writeString(9, this.title);
            }
            // Base-class bytes follow the declared fields, matching the super call that seeds
            // computeSerializedSize.
            super.writeTo(output);
        }

        /**
         * Uses the same checks as writeTo. A true bool adds 2 bytes and a non-positive-zero
         * discount adds computeFloatSize, which is 5 (one tag byte, four data bytes).
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.sku.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.sku);
            }
            if (!this.type.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.type);
            }
            if (this.placement != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.placement);
            }
            if (this.isActive) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(4, this.isActive);
            }
            if (this.days != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(5, this.days);
            }
            if (this.priority != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(6, this.priority);
            }
            if (this.rewardDays != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(7, this.rewardDays);
            }
            if (Float.floatToIntBits(this.discount) != Float
                    .floatToIntBits(0.0F)) {
                size += CodedOutputByteBufferNano
                        .computeFloatSize(8, this.discount);
            }
            if (!this.title.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.title);
            }
            return size;
        }

        /**
         * Reads each of the nine fields by its tag. Tag 69 is the only fixed32 case, so readFloat
         * consumes exactly four bytes there.
         */
        @Override
        public IabSku mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.sku = input.readString();
                        break;
                    }
                    case 18: {
                        this.type = input.readString();
                        break;
                    }
                    case 24: {
                        this.placement = input.readInt32();
                        break;
                    }
                    // Tag 32 is field 4 as a varint. readBool treats any nonzero varint as true,
                    // so a sender's 2 also decodes as true.
                    case 32: {
                        this.isActive = input.readBool();
                        break;
                    }
                    case 40: {
                        this.days = input.readInt32();
                        break;
                    }
                    case 48: {
                        this.priority = input.readInt32();
                        break;
                    }
                    case 56: {
                        this.rewardDays = input.readInt32();
                        break;
                    }
                    // 69 = 8 << 3 | 5: a fixed32 payload, read as four little-endian bytes and
                    // turned into float bits.
                    case 69: {
                        this.discount = input.readFloat();
                        break;
                    }
                    // Last case; it exits the switch without a break.
                    case 74: {
                        this.title = input.readString();
                    }
                }
            }
        }

        /**
         * Decodes a standalone IabSku from a complete byte array.
         */
        public static IabSku parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new IabSku(), data);
        }

        /**
         * Reads a positioned input until readTag returns 0.
         */
        public static IabSku parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new IabSku().mergeFrom(input);
        }
    }

    /**
     * Single-bool message nested at field 4 of MainInfoResponse. With enable false it encodes to
     * zero bytes, but the parent still writes a tag and a zero length as long as its reference is
     * non-null.
     */
    final class InviteCode extends MessageNano {

        /**
         * Written as tag 8 and value 1 only when true.
         */
        public boolean enable;
        private static volatile InviteCode[] _emptyArray;

        /**
         * Lazily created shared zero-length InviteCode array, guarded by the library-wide lock.
         */
        public static InviteCode[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new InviteCode[0];
                    }
                }
            }
            return _emptyArray;
        }

        public InviteCode() {
            clear();
        }

        /**
         * Resets enable and the cached size, then returns this.
         */
        public InviteCode clear() {
            enable = false;
            cachedSize = -1;
            return this;
        }

        /**
         * Produces either nothing or the two bytes 8 and 1.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.enable) {
                output.writeBool(1, this.enable);
            }
            super.writeTo(output);
        }

        /**
         * Returns 0 or 2, matching writeTo.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.enable) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(1, this.enable);
            }
            return size;
        }

        /**
         * Tag 8 sets enable through readBool. Any other tag is skipped, and tag 0 ends the loop.
         */
        @Override
        public InviteCode mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Last case; control leaves the switch and reads the next tag.
                    case 8: {
                        this.enable = input.readBool();
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new InviteCode.
         */
        public static InviteCode parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new InviteCode(), data);
        }

        public static InviteCode parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new InviteCode().mergeFrom(input);
        }
    }

    /**
     * A bool at field 1 and an int32 at field 2, nested as field 5 of MainInfoResponse. As with
     * InviteCode, a non-null instance whose fields are all default still costs the parent two
     * bytes.
     */
    final class OnTrial extends MessageNano {

        public boolean enable;
        /**
         * An int32 varint: 0 is not written, and a negative value takes 10 bytes.
         */
        public int duration;
        private static volatile OnTrial[] _emptyArray;

        /**
         * Shared lazily created zero-length OnTrial array.
         */
        public static OnTrial[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new OnTrial[0];
                    }
                }
            }
            return _emptyArray;
        }

        public OnTrial() {
            clear();
        }

        /**
         * Resets both fields and the size marker.
         */
        public OnTrial clear() {
            enable = false;
            duration = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * With enable true and duration 300, the output is 8, 1, 16, then the two-byte varint of
         * 300: five bytes.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.enable) {
                output.writeBool(1, this.enable);
            }
            if (this.duration != 0) {
                output.writeInt32(2, this.duration);
            }
            super.writeTo(output);
        }

        /**
         * Returns 5 for that example: 2 for the bool and 1 + 2 for the duration.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.enable) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(1, this.enable);
            }
            if (this.duration != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(2, this.duration);
            }
            return size;
        }

        /**
         * Tags 8 and 16 map to the two fields. Each later occurrence overwrites the earlier one.
         */
        @Override
        public OnTrial mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.enable = input.readBool();
                        break;
                    }
                    // Last case; no break is needed because the switch ends here.
                    case 16: {
                        this.duration = input.readInt32();
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new OnTrial.
         */
        public static OnTrial parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new OnTrial(), data);
        }

        public static OnTrial parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new OnTrial().mergeFrom(input);
        }
    }

    /**
     * Bundles ClientInfo, DeviceInfo and LoginInfo as nested fields 1 to 3. A null reference means
     * the field is absent. The children are held by reference, so changing one after building the
     * request changes what is written.
     */
    final class LoginRequest extends MessageNano {

        /**
         * Nested fields default to null rather than an empty instance. writeTo and
         * computeSerializedSize test for null and skip, so nothing is allocated for an absent
         * child.
         */
        public ClientInfo clientInfo;
        public DeviceInfo deviceInfo;
        public LoginInfo loginInfo;
        /**
         * Holder for the shared zero-length LoginRequest array.
         */
        private static volatile LoginRequest[] _emptyArray;

        /**
         * Same double-checked lazy creation as the other classes.
         */
        public static LoginRequest[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LoginRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Runs clear(), so all three children start as null.
         */
        public LoginRequest() {
            clear();
        }

        /**
         * Nulls the three references. It does not clear the children themselves, which stay usable
         * by anyone else holding them.
         */
        public LoginRequest clear() {
            clientInfo = null;
            deviceInfo = null;
            loginInfo = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes each non-null child as tag, length and body. writeMessage takes the length from
         * the child's cached size, so children must not change between sizing this request and
         * writing it.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.clientInfo != null) {
                output.writeMessage(1, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                output.writeMessage(2, this.deviceInfo);
            }
            if (this.loginInfo != null) {
                output.writeMessage(3, this.loginInfo);
            }
            super.writeTo(output);
        }

        /**
         * Per child, computeMessageSize adds one tag byte, the varint of the child's size and the
         * size itself, and caches the child's size as a side effect. A 7-byte ClientInfo therefore
         * contributes 9.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.clientInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(1, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(2, this.deviceInfo);
            }
            if (this.loginInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, this.loginInfo);
            }
            return size;
        }

        /**
         * Each tag 10, 18 or 26 decodes one child into the existing or a newly created instance.
         * Other tags are skipped.
         */
        @Override
        public LoginRequest mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is ClientInfo as a length-delimited field. The child is created on
                    // first sight and reused if the tag appears again.
                    case 10: {
                        if (this.clientInfo == null) {
                            this.clientInfo = new ClientInfo();
                        }

                        // readMessage limits the input to the child's length prefix, runs the
                        // child's mergeFrom, then restores the limit. A repeated field 1 therefore
                        // merges into the same ClientInfo: later scalar values win and ones not
                        // repeated survive.
                        input.readMessage(this.clientInfo);
                        break;
                    }
                    case 18: {
                        if (this.deviceInfo == null) {
                            this.deviceInfo = new DeviceInfo();
                        }

                        input.readMessage(this.deviceInfo);
                        break;
                    }
                    // Same create-then-merge pattern for LoginInfo at tag 26. As the final case it
                    // needs no break.
                    case 26: {
                        if (this.loginInfo == null) {
                            this.loginInfo = new LoginInfo();
                        }

                        input.readMessage(this.loginInfo);
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new LoginRequest. Children stay null unless their
         * tags appear.
         */
        public static LoginRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LoginRequest(), data);
        }

        /**
         * Reads a positioned input until readTag returns 0.
         */
        public static LoginRequest parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new LoginRequest().mergeFrom(input);
        }
    }

    /**
     * Returns an int status at field 1, a string at field 2 and the nested IdentityInfo and
     * ServerApiInfo at fields 3 and 4. A status of 0 is not written, so 0 and absent decode alike.
     */
    final class LoginResponse extends MessageNano {

        public int status;
        /**
         * A plain String here, separate from the InviteCode message type that MainInfoResponse
         * nests under a field of the same name.
         */
        public String inviteCode;
        public IdentityInfo identityInfo;
        /**
         * ServerApiInfo is declared later in this interface. Java resolves nested type names
         * regardless of declaration order.
         */
        public ServerApiInfo serverApiInfo;
        private static volatile LoginResponse[] _emptyArray;

        /**
         * Lazily created shared zero-length LoginResponse array.
         */
        public static LoginResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LoginResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public LoginResponse() {
            clear();
        }

        /**
         * Resets the two scalars to 0 and "" and both children to null.
         */
        public LoginResponse clear() {
            status = 0;
            inviteCode = "";
            identityInfo = null;
            serverApiInfo = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes status and inviteCode when non-default, then the two children when non-null. Each
         * child is framed by its cached size.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.status != 0) {
                output.writeInt32(1, this.status);
            }
            if (!this.inviteCode.equals("")) {
                output.writeString(2, this.inviteCode);
            }
            if (this.identityInfo != null) {
                output.writeMessage(3, this.identityInfo);
            }
            if (this.serverApiInfo != null) {
                output.writeMessage(4, this.serverApiInfo);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo. A response holding only status 1 and an empty IdentityInfo sizes to 2 +
         * 2 = 4 bytes.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.status != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.status);
            }
            if (!this.inviteCode.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.inviteCode);
            }
            if (this.identityInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, this.identityInfo);
            }
            if (this.serverApiInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(4, this.serverApiInfo);
            }
            return size;
        }

        /**
         * Scalars at tags 8 and 18 are overwritten when repeated. The children at 26 and 34 are
         * created once and then merged into.
         */
        @Override
        public LoginResponse mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.status = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.inviteCode = input.readString();
                        break;
                    }
                    // Creates the IdentityInfo only when the first tag 26 arrives. A response
                    // without field 3 leaves identityInfo null, so callers must check for that.
                    case 26: {
                        if (this.identityInfo == null) {
                            this.identityInfo = new IdentityInfo();
                        }

                        input.readMessage(this.identityInfo);
                        break;
                    }
                    // Tag 34 is ServerApiInfo, the last case. Falling out of the switch acts as a
                    // break.
                    case 34: {
                        if (this.serverApiInfo == null) {
                            this.serverApiInfo = new ServerApiInfo();
                        }

                        input.readMessage(this.serverApiInfo);
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new LoginResponse.
         */
        public static LoginResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LoginResponse(), data);
        }

        /**
         * Reads a positioned input until readTag returns 0.
         */
        public static LoginResponse parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new LoginResponse().mergeFrom(input);
        }
    }

    /**
     * Same three-slot layout as LoginRequest, with IdentityInfo instead of LoginInfo at field 3.
     * The encodings of the first two slots therefore match LoginRequest's byte for byte.
     */
    final class LogoutRequest extends MessageNano {

        /**
         * The three children are independent. Any subset may be null and is then left off the
         * wire.
         */
        public ClientInfo clientInfo;
        public DeviceInfo deviceInfo;
        public IdentityInfo identityInfo;
        /**
         * Per-class holder for the shared empty LogoutRequest array.
         */
        private static volatile LogoutRequest[] _emptyArray;

        public static LogoutRequest[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LogoutRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public LogoutRequest() {
            clear();
        }

        /**
         * Drops the three child references and resets the cached size.
         */
        public LogoutRequest clear() {
            clientInfo = null;
            deviceInfo = null;
            identityInfo = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes children in field order 1, 2, 3. A request with only identityInfo set writes tag
         * 26, the child's length and its body.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.clientInfo != null) {
                output.writeMessage(1, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                output.writeMessage(2, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                output.writeMessage(3, this.identityInfo);
            }
            super.writeTo(output);
        }

        /**
         * Adds computeMessageSize for each non-null child. A 6-byte IdentityInfo adds 1 + 1 + 6 =
         * 8.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.clientInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(1, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(2, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, this.identityInfo);
            }
            return size;
        }

        /**
         * Same lazy create-and-merge handling as LoginRequest for tags 10, 18 and 26.
         */
        @Override
        public LogoutRequest mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        if (this.clientInfo == null) {
                            this.clientInfo = new ClientInfo();
                        }

                        input.readMessage(this.clientInfo);
                        break;
                    }
                    case 18: {
                        if (this.deviceInfo == null) {
                            this.deviceInfo = new DeviceInfo();
                        }

                        input.readMessage(this.deviceInfo);
                        break;
                    }
                    // Last case; it reads the IdentityInfo and leaves the switch without a break.
                    case 26: {
                        if (this.identityInfo == null) {
                            this.identityInfo = new IdentityInfo();
                        }

                        input.readMessage(this.identityInfo);
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new LogoutRequest.
         */
        public static LogoutRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LogoutRequest(), data);
        }

        public static LogoutRequest parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new LogoutRequest().mergeFrom(input);
        }
    }

    /**
     * Holds only a status int. A status of 0 encodes to an empty byte array, and parsing an empty
     * array gives back status 0.
     */
    final class LogoutResponse extends MessageNano {

        public int status;
        private static volatile LogoutResponse[] _emptyArray;

        /**
         * Lazily created shared zero-length LogoutResponse array.
         */
        public static LogoutResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new LogoutResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public LogoutResponse() {
            clear();
        }

        /**
         * Resets status and the cached size.
         */
        public LogoutResponse clear() {
            status = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes either nothing or tag 8 followed by the varint of status. Status 1 is two bytes.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.status != 0) {
                output.writeInt32(1, this.status);
            }
            super.writeTo(output);
        }

        /**
         * Returns 0 for status 0, 2 for values 1 to 127, and 11 for negative values (tag plus
         * ten-byte varint).
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.status != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.status);
            }
            return size;
        }

        /**
         * Reads status from tag 8; the last status seen wins.
         */
        @Override
        public LogoutResponse mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.status = input.readInt32();
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new LogoutResponse.
         */
        public static LogoutResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new LogoutResponse(), data);
        }

        public static LogoutResponse parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new LogoutResponse().mergeFrom(input);
        }
    }

    /**
     * Same three nested slots as LogoutRequest, with the same field numbers and tags 10, 18 and
     * 26, so the two requests encode identically for equal contents.
     */
    final class MainInfoRequest extends MessageNano {

        /**
         * Each child may be null independently; null children add no bytes.
         */
        public ClientInfo clientInfo;
        public DeviceInfo deviceInfo;
        public IdentityInfo identityInfo;
        private static volatile MainInfoRequest[] _emptyArray;

        /**
         * Shared zero-length MainInfoRequest array, created on first call.
         */
        public static MainInfoRequest[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MainInfoRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public MainInfoRequest() {
            clear();
        }

        /**
         * Sets all three references to null and marks the size unknown.
         */
        public MainInfoRequest clear() {
            clientInfo = null;
            deviceInfo = null;
            identityInfo = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes each non-null child behind its tag and cached length, in field order.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.clientInfo != null) {
                output.writeMessage(1, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                output.writeMessage(2, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                output.writeMessage(3, this.identityInfo);
            }
            super.writeTo(output);
        }

        /**
         * Total is the sum of computeMessageSize for the non-null children, plus the base-class
         * share.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.clientInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(1, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(2, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, this.identityInfo);
            }
            return size;
        }

        /**
         * Children are created on their first tag and merged into on later ones. Unknown tags are
         * skipped.
         */
        @Override
        public MainInfoRequest mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 builds or reuses clientInfo and reads the child through readMessage's
                    // length limit.
                    case 10: {
                        if (this.clientInfo == null) {
                            this.clientInfo = new ClientInfo();
                        }

                        input.readMessage(this.clientInfo);
                        break;
                    }
                    case 18: {
                        if (this.deviceInfo == null) {
                            this.deviceInfo = new DeviceInfo();
                        }

                        input.readMessage(this.deviceInfo);
                        break;
                    }
                    // Final case for tag 26; no break is needed.
                    case 26: {
                        if (this.identityInfo == null) {
                            this.identityInfo = new IdentityInfo();
                        }

                        input.readMessage(this.identityInfo);
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new MainInfoRequest.
         */
        public static MainInfoRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MainInfoRequest(), data);
        }

        public static MainInfoRequest parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new MainInfoRequest().mergeFrom(input);
        }
    }

    /**
     * Largest response: 19 fields numbered 1 to 19. It mixes seven int32 values, a bool, two
     * nested messages, a repeated IabSku, a float and seven strings. Fields 16 to 19 need two-byte
     * tags.
     */
    final class MainInfoResponse extends MessageNano {

        public int status;
        /**
         * An int32 varint at field 2; 0 is dropped on write.
         */
        public int ttl;
        /**
         * reLogin is emitted only when true, as tag 24 and value 1.
         */
        public boolean reLogin;
        /**
         * A nested InviteCode message, not a string. null leaves field 4 off the wire.
         */
        public InviteCode inviteCode;
        public OnTrial onTrial;
        /**
         * Repeated field 6. clear() sets it to IabSku's shared empty array; writeTo also tolerates
         * null, and null elements inside the array are skipped on write.
         */
        public IabSku[] iabSkus;
        public int screenshotRefreshInterval;
        /**
         * A float at field 8, compared by bit pattern, so positive 0.0F is the only value left
         * out.
         */
        public float freeTrialDuration;
        public int notOperateVMDuration;
        public int automaticExitDuration;
        public int maxPurchaseCnt;
        public int suspensionBallDiluteDelay;
        /**
         * The seven strings at fields 13 to 19 default to "" and must be non-null before writing
         * or sizing.
         */
        public String freeTrialDescription;
        public String freeTrialGetButton;
        public String freeTrialSuccessText;
        public String faqPageUrl;
        public String purchaseSuccessText;
        public String instanceExpiredText;
        public String instanceRenewButton;
        /**
         * Holder for the shared empty MainInfoResponse array.
         */
        private static volatile MainInfoResponse[] _emptyArray;

        public static MainInfoResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MainInfoResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public MainInfoResponse() {
            clear();
        }

        /**
         * Resets all 19 fields. iabSkus gets the shared zero-length array instead of null, so
         * loops over it need no null check after clear().
         */
        public MainInfoResponse clear() {
            status = 0;
            ttl = 0;
            reLogin = false;
            inviteCode = null;
            onTrial = null;
            // Points at IabSku.emptyArray(). mergeFrom never writes into the current array; it
            // allocates a larger one and reassigns, so instances sharing the empty one never see
            // each other's elements.
            iabSkus = IabSku.emptyArray();
            screenshotRefreshInterval = 0;
            freeTrialDuration = 0.0F;
            notOperateVMDuration = 0;
            automaticExitDuration = 0;
            maxPurchaseCnt = 0;
            suspensionBallDiluteDelay = 0;
            freeTrialDescription = "";
            freeTrialGetButton = "";
            freeTrialSuccessText = "";
            faqPageUrl = "";
            purchaseSuccessText = "";
            instanceExpiredText = "";
            instanceRenewButton = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the 19 fields in number order. The IabSku entries all appear together under field
         * 6, between onTrial and screenshotRefreshInterval.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.status != 0) {
                output.writeInt32(1, this.status);
            }
            if (this.ttl != 0) {
                output.writeInt32(2, this.ttl);
            }
            if (this.reLogin) {
                output.writeBool(3, this.reLogin);
            }
            // inviteCode and onTrial are written whenever non-null, even when all their own fields
            // are default; that yields a tag and a zero length.
            if (this.inviteCode != null) {
                output.writeMessage(4, this.inviteCode);
            }
            if (this.onTrial != null) {
                output.writeMessage(5, this.onTrial);
            }
            // A null array and an empty one both write nothing. Otherwise each element becomes its
            // own field-6 record.
            if (this.iabSkus != null && this.iabSkus.length > 0) {
                for (int i = 0; i < this.iabSkus.length; ++i) {
                    IabSku element = this.iabSkus[i];
                    // Null entries are dropped, so an array of three with one null writes two
                    // records and decodes back as an array of two.
                    if (element != null) {
                        output.writeMessage(6, element);
                    }
                }
            }
            if (this.screenshotRefreshInterval != 0) {
                output.writeInt32(7, this.screenshotRefreshInterval);
            }
            // -0.0F passes this check and is written, because its bits differ from positive zero
            // even though the two compare equal with ==.
            if (Float.floatToIntBits(this.freeTrialDuration) != Float
                    .floatToIntBits(0.0F)) {
                output.writeFloat(8, this.freeTrialDuration);
            }
            if (this.notOperateVMDuration != 0) {
                output.writeInt32(9, this.notOperateVMDuration);
            }
            if (this.automaticExitDuration != 0) {
                output.writeInt32(10, this.automaticExitDuration);
            }
            if (this.maxPurchaseCnt != 0) {
                output.writeInt32(11, this.maxPurchaseCnt);
            }
            if (this.suspensionBallDiluteDelay != 0) {
                output.writeInt32(12, this.suspensionBallDiluteDelay);
            }
            // Strings 13 to 15 use the one-byte tags 106, 114 and 122.
            if (!this.freeTrialDescription.equals("")) {
                output.writeString(13, this.freeTrialDescription);
            }
            if (!this.freeTrialGetButton.equals("")) {
                output.writeString(14, this.freeTrialGetButton);
            }
            if (!this.freeTrialSuccessText.equals("")) {
                output.writeString(15, this.freeTrialSuccessText);
            }
            // faqPageUrl is field 16, and its tag 130 is the first in this message that needs two
            // varint bytes.
            if (!this.faqPageUrl.equals("")) {
                output.writeString(16, this.faqPageUrl);
            }
            if (!this.purchaseSuccessText.equals("")) {
                output.writeString(17, this.purchaseSuccessText);
            }
            if (!this.instanceExpiredText.equals("")) {
                output.writeString(18, this.instanceExpiredText);
            }
            if (!this.instanceRenewButton.equals("")) {
                output.writeString(19, this.instanceRenewButton);
            }
            // Base-class output comes last, matching the seed of computeSerializedSize.
            super.writeTo(output);
        }

        /**
         * Must sum exactly what writeTo emits, including per-element framing for iabSkus. Each
         * non-null IabSku adds one tag byte, the varint of its size and the size itself.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.status != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.status);
            }
            if (this.ttl != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.ttl);
            }
            if (this.reLogin) {
                size += CodedOutputByteBufferNano
                        .computeBoolSize(3, this.reLogin);
            }
            if (this.inviteCode != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(4, this.inviteCode);
            }
            if (this.onTrial != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(5, this.onTrial);
            }
            if (this.iabSkus != null && this.iabSkus.length > 0) {
                for (int i = 0; i < this.iabSkus.length; ++i) {
                    IabSku element = this.iabSkus[i];
                    // An IabSku whose own size is 200 bytes adds 1 + 2 + 200 = 203, because a
                    // length of 200 needs a two-byte varint.
                    if (element != null) {
                        size += CodedOutputByteBufferNano
                                .computeMessageSize(6, element);
                    }
                }
            }
            if (this.screenshotRefreshInterval != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(7, this.screenshotRefreshInterval);
            }
            // Adds 5 for the float whenever its bits differ from positive zero, matching writeTo.
            if (Float.floatToIntBits(this.freeTrialDuration) != Float
                    .floatToIntBits(0.0F)) {
                size += CodedOutputByteBufferNano
                        .computeFloatSize(8, this.freeTrialDuration);
            }
            if (this.notOperateVMDuration != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(9, this.notOperateVMDuration);
            }
            if (this.automaticExitDuration != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(10, this.automaticExitDuration);
            }
            if (this.maxPurchaseCnt != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(11, this.maxPurchaseCnt);
            }
            if (this.suspensionBallDiluteDelay != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(12, this.suspensionBallDiluteDelay);
            }
            if (!this.freeTrialDescription.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(13, this.freeTrialDescription);
            }
            if (!this.freeTrialGetButton.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(14, this.freeTrialGetButton);
            }
            if (!this.freeTrialSuccessText.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(15, this.freeTrialSuccessText);
            }
            // computeStringSize(16, ...) includes the two-byte tag, so an 8-byte faqPageUrl adds 2
            // + 1 + 8 = 11.
            if (!this.faqPageUrl.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(16, this.faqPageUrl);
            }
            if (!this.purchaseSuccessText.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(17, this.purchaseSuccessText);
            }
            if (!this.instanceExpiredText.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(18, this.instanceExpiredText);
            }
            if (!this.instanceRenewButton.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(19, this.instanceRenewButton);
            }
            // The result is what getSerializedSize caches and what an enclosing writeMessage would
            // use as the length prefix.
            return size;
        }

        /**
         * Besides scalars and nested merges, this loop handles the repeated iabSkus field,
         * appending each run of consecutive tag-50 records to what is already there.
         */
        @Override
        public MainInfoResponse mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.status = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.ttl = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.reLogin = input.readBool();
                        break;
                    }
                    // InviteCode is created on the first tag 34 and merged into on later ones.
                    case 34: {
                        if (this.inviteCode == null) {
                            this.inviteCode = new InviteCode();
                        }

                        input.readMessage(this.inviteCode);
                        break;
                    }
                    // OnTrial follows the same pattern at tag 42 = 5 << 3 | 2.
                    case 42: {
                        if (this.onTrial == null) {
                            this.onTrial = new OnTrial();
                        }

                        input.readMessage(this.onTrial);
                        break;
                    }
                    // Tag 50 opens a run of IabSku records. The whole run is read here at once
                    // instead of one element per pass of the outer loop.
                    case 50: {
                        // Counts how many tag-50 records follow back to back, starting with the
                        // one whose tag was just read. It then rewinds, so the input is again at
                        // that first record's length prefix; the count is at least 1.
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 50);
                        // Appends rather than replaces: elements from earlier runs keep their
                        // positions at the front.
                        int offset = this.iabSkus == null ? 0
                                : this.iabSkus.length;
                        // With 2 existing entries and a run of 3, newArray has length 5, and the
                        // new records fill indices 2, 3 and 4.
                        IabSku[] newArray = new IabSku[offset + arrayLength];
                        // Copies only when there is something to keep, so the first run skips the
                        // copy.
                        if (offset != 0) {
                            System.arraycopy(this.iabSkus, 0, newArray, 0,
                                    offset);
                        }

                        // Reads all but the last record of the run, each followed by readTag to
                        // consume the next tag 50. For the length-5 example this loop fills
                        // indices 2 and 3.
                        while (offset < newArray.length - 1) {
                            newArray[offset] = new IabSku();
                            input.readMessage(newArray[offset]);
                            // The returned tag is discarded because the count already guarantees
                            // it is another tag 50.
                            input.readTag();
                            ++offset;
                        }

                        // The last record is read without consuming the following tag, so the
                        // outer loop's readTag sees the next field. In the example this fills
                        // index 4.
                        newArray[offset] = new IabSku();
                        input.readMessage(newArray[offset]);
                        // The array is assigned only after all records parsed. If a record throws,
                        // iabSkus still holds the previous array.
                        this.iabSkus = newArray;
                        break;
                    }
                    case 56: {
                        this.screenshotRefreshInterval = input.readInt32();
                        break;
                    }
                    // Tag 69 is the float at field 8 (8 << 3 | 5), read as four little-endian
                    // bytes.
                    case 69: {
                        this.freeTrialDuration = input.readFloat();
                        break;
                    }
                    case 72: {
                        this.notOperateVMDuration = input.readInt32();
                        break;
                    }
                    case 80: {
                        this.automaticExitDuration = input.readInt32();
                        break;
                    }
                    case 88: {
                        this.maxPurchaseCnt = input.readInt32();
                        break;
                    }
                    // Tag 96 is field 12, suspensionBallDiluteDelay, as a varint.
                    case 96: {
                        this.suspensionBallDiluteDelay = input.readInt32();
                        break;
                    }
                    case 106: {
                        this.freeTrialDescription = input.readString();
                        break;
                    }
                    case 114: {
                        this.freeTrialGetButton = input.readString();
                        break;
                    }
                    case 122: {
                        this.freeTrialSuccessText = input.readString();
                        break;
                    }
                    // Tag 130 is field 16 as a string. It arrives as two tag bytes that readTag
                    // has already combined into this value.
                    case 130: {
                        this.faqPageUrl = input.readString();
                        break;
                    }
                    case 138: {
                        this.purchaseSuccessText = input.readString();
                        break;
                    }
                    case 146: {
                        this.instanceExpiredText = input.readString();
                        break;
                    }
                    // Final case, tag 154 (19 << 3 | 2). It has no break and leaves the switch
                    // normally.
                    case 154: {
                        this.instanceRenewButton = input.readString();
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new MainInfoResponse. iabSkus is the shared empty
         * array unless field 6 appears.
         */
        public static MainInfoResponse parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MainInfoResponse(), data);
        }

        /**
         * Reads a positioned input until readTag returns 0.
         */
        public static MainInfoResponse parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new MainInfoResponse().mergeFrom(input);
        }
    }

    /**
     * Four scalar fields: int32 at 1, 2 and 4 and a string at 3. ListAllResponse and
     * PurchaseResponse nest it at their field 3.
     */
    final class FreeTrialStatus extends MessageNano {

        /**
         * status and timeToWait are int32 varints that are left out when 0.
         */
        public int status;
        public int timeToWait;
        /**
         * Must be non-null when written or sized; an empty name is omitted.
         */
        public String instanceName;
        public int serverIn;
        /**
         * Holder for the shared empty FreeTrialStatus array.
         */
        private static volatile FreeTrialStatus[] _emptyArray;

        public static FreeTrialStatus[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FreeTrialStatus[0];
                    }
                }
            }
            return _emptyArray;
        }

        public FreeTrialStatus() {
            clear();
        }

        /**
         * Resets the four fields and the cached size.
         */
        public FreeTrialStatus clear() {
            status = 0;
            timeToWait = 0;
            instanceName = "";
            serverIn = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields 1 to 4 in order. status 1 with instanceName "a" gives the bytes 8, 1, 26,
         * 1 and the one UTF-8 byte.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.status != 0) {
                output.writeInt32(1, this.status);
            }
            if (this.timeToWait != 0) {
                output.writeInt32(2, this.timeToWait);
            }
            if (!this.instanceName.equals("")) {
                output.writeString(3, this.instanceName);
            }
            if (this.serverIn != 0) {
                output.writeInt32(4, this.serverIn);
            }
            super.writeTo(output);
        }

        /**
         * For that example the total is 2 + 3 = 5.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.status != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.status);
            }
            if (this.timeToWait != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(2, this.timeToWait);
            }
            if (!this.instanceName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.instanceName);
            }
            if (this.serverIn != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(4, this.serverIn);
            }
            return size;
        }

        /**
         * Tags 8, 16, 26 and 32 map to the four fields. Later repeats overwrite earlier values.
         */
        @Override
        public FreeTrialStatus mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.status = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.timeToWait = input.readInt32();
                        break;
                    }
                    case 26: {
                        this.instanceName = input.readString();
                        break;
                    }
                    // serverIn at tag 32 is the last case; no break is needed.
                    case 32: {
                        this.serverIn = input.readInt32();
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new FreeTrialStatus.
         */
        public static FreeTrialStatus parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FreeTrialStatus(), data);
        }

        public static FreeTrialStatus parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new FreeTrialStatus().mergeFrom(input);
        }
    }

    /**
     * Three fields, two strings and an int32, nested at field 4 of LoginResponse.
     */
    final class ServerApiInfo extends MessageNano {

        /**
         * protocol and domain must be non-null when written; empty values are omitted.
         */
        public String protocol;
        public String domain;
        /**
         * port 0 is never written, so a receiver sees 0 both when it is unset and when it is zero.
         * Values up to 127 take one varint byte; 8080 takes two.
         */
        public int port;
        private static volatile ServerApiInfo[] _emptyArray;

        /**
         * Lazily created shared zero-length ServerApiInfo array.
         */
        public static ServerApiInfo[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ServerApiInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ServerApiInfo() {
            clear();
        }

        /**
         * Resets both strings to "" and port to 0.
         */
        public ServerApiInfo clear() {
            protocol = "";
            domain = "";
            port = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes protocol, domain and port in field order, each only when non-default.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.protocol.equals("")) {
                output.writeString(1, this.protocol);
            }
            if (!this.domain.equals("")) {
                output.writeString(2, this.domain);
            }
            if (this.port != 0) {
                output.writeInt32(3, this.port);
            }
            super.writeTo(output);
        }

        /**
         * A port of 8080 adds 1 tag byte plus 2 varint bytes, 3 in all.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.protocol.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.protocol);
            }
            if (!this.domain.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.domain);
            }
            if (this.port != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.port);
            }
            return size;
        }

        /**
         * Reads tags 10, 18 and 24 into the three fields and skips the rest.
         */
        @Override
        public ServerApiInfo mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.protocol = input.readString();
                        break;
                    }
                    case 18: {
                        this.domain = input.readString();
                        break;
                    }
                    // Last case; control leaves the switch after reading port.
                    case 24: {
                        this.port = input.readInt32();
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new ServerApiInfo.
         */
        public static ServerApiInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ServerApiInfo(), data);
        }

        public static ServerApiInfo parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new ServerApiInfo().mergeFrom(input);
        }
    }

    /**
     * Same three nested slots and tags as MainInfoRequest.
     */
    final class ListAllRequest extends MessageNano {

        /**
         * Children are optional and independent; null ones are not encoded.
         */
        public ClientInfo clientInfo;
        public DeviceInfo deviceInfo;
        public IdentityInfo identityInfo;
        private static volatile ListAllRequest[] _emptyArray;

        public static ListAllRequest[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ListAllRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ListAllRequest() {
            clear();
        }

        /**
         * Nulls the three child references without touching the children themselves.
         */
        public ListAllRequest clear() {
            clientInfo = null;
            deviceInfo = null;
            identityInfo = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes each non-null child under tags 10, 18 and 26 with its cached length.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.clientInfo != null) {
                output.writeMessage(1, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                output.writeMessage(2, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                output.writeMessage(3, this.identityInfo);
            }
            super.writeTo(output);
        }

        /**
         * Adds computeMessageSize for each non-null child.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.clientInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(1, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(2, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, this.identityInfo);
            }
            return size;
        }

        /**
         * Creates each child on first sight and merges any repeat of its tag into it.
         */
        @Override
        public ListAllRequest mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        if (this.clientInfo == null) {
                            this.clientInfo = new ClientInfo();
                        }

                        input.readMessage(this.clientInfo);
                        break;
                    }
                    case 18: {
                        if (this.deviceInfo == null) {
                            this.deviceInfo = new DeviceInfo();
                        }

                        input.readMessage(this.deviceInfo);
                        break;
                    }
                    // Final case for identityInfo; leaving the switch acts as a break.
                    case 26: {
                        if (this.identityInfo == null) {
                            this.identityInfo = new IdentityInfo();
                        }

                        input.readMessage(this.identityInfo);
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new ListAllRequest.
         */
        public static ListAllRequest parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ListAllRequest(), data);
        }

        public static ListAllRequest parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new ListAllRequest().mergeFrom(input);
        }
    }

    /**
     * Holds status at field 1, a repeated InstanceInfo at field 2 and a nested FreeTrialStatus at
     * field 3.
     */
    final class ListAllResponse extends MessageNano {

        public int status;
        /**
         * Repeated field 2. It defaults to the shared empty InstanceInfo array, null is tolerated
         * on write, and null elements are skipped.
         */
        public InstanceInfo[] instanceInfos;
        /**
         * null means field 3 is absent. A non-null but all-default FreeTrialStatus still costs two
         * bytes.
         */
        public FreeTrialStatus freeTrial;
        private static volatile ListAllResponse[] _emptyArray;

        public static ListAllResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ListAllResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ListAllResponse() {
            clear();
        }

        /**
         * Resets instanceInfos to the shared empty array, so a reused response does not keep
         * instances from the previous decode.
         */
        public ListAllResponse clear() {
            status = 0;
            instanceInfos = InstanceInfo.emptyArray();
            freeTrial = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes status, then each non-null InstanceInfo as its own tag-18 record, then freeTrial.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.status != 0) {
                output.writeInt32(1, this.status);
            }
            // A null or empty array writes nothing. Three elements write three consecutive field-2
            // records.
            if (this.instanceInfos != null && this.instanceInfos.length > 0) {
                for (int i = 0; i < this.instanceInfos.length; ++i) {
                    InstanceInfo element = this.instanceInfos[i];
                    // A null element is dropped, so the decoded array can be shorter than the one
                    // written.
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            if (this.freeTrial != null) {
                output.writeMessage(3, this.freeTrial);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo. Each InstanceInfo of 4 bytes adds 1 + 1 + 4 = 6.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.status != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.status);
            }
            if (this.instanceInfos != null && this.instanceInfos.length > 0) {
                for (int i = 0; i < this.instanceInfos.length; ++i) {
                    InstanceInfo element = this.instanceInfos[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano
                                .computeMessageSize(2, element);
                    }
                }
            }
            if (this.freeTrial != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, this.freeTrial);
            }
            return size;
        }

        /**
         * Besides the scalar and nested cases, this loop appends runs of tag-18 records to
         * instanceInfos.
         */
        @Override
        public ListAllResponse mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.status = input.readInt32();
                        break;
                    }
                    // Tag 18 = 2 << 3 | 2 opens a run of InstanceInfo records that is read in one
                    // pass.
                    case 18: {
                        // Counts the consecutive tag-18 records from the current one and rewinds
                        // to its length prefix. The count is at least 1.
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 18);
                        // Existing elements stay in front; a null array counts as 0.
                        int offset = this.instanceInfos == null ? 0
                                : this.instanceInfos.length;
                        // With 1 existing element and a run of 2, the new array has length 3, and
                        // indices 1 and 2 receive the new records.
                        InstanceInfo[] newArray = new InstanceInfo[offset
                                + arrayLength];
                        if (offset != 0) {
                            System.arraycopy(this.instanceInfos, 0, newArray, 0,
                                    offset);
                        }

                        // Reads every record but the last, consuming the following tag 18 after
                        // each one.
                        while (offset < newArray.length - 1) {
                            newArray[offset] = new InstanceInfo();
                            input.readMessage(newArray[offset]);
                            // The discarded tag is known to be 18 because of the count taken
                            // before.
                            input.readTag();
                            ++offset;
                        }

                        // The last record is read without touching the next tag, which the outer
                        // loop then reads.
                        newArray[offset] = new InstanceInfo();
                        input.readMessage(newArray[offset]);
                        // Assigned only after the whole run parsed, so a failure leaves the
                        // previous array in place.
                        this.instanceInfos = newArray;
                        break;
                    }
                    // Tag 26 creates freeTrial on first sight and merges later occurrences into
                    // it. It is the last case.
                    case 26: {
                        if (this.freeTrial == null) {
                            this.freeTrial = new FreeTrialStatus();
                        }

                        input.readMessage(this.freeTrial);
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new ListAllResponse.
         */
        public static ListAllResponse parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ListAllResponse(), data);
        }

        public static ListAllResponse parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new ListAllResponse().mergeFrom(input);
        }
    }

    /**
     * Puts the instanceName string at field 1 and shifts the three shared nested messages to
     * fields 2 to 4. ClientInfo therefore arrives as tag 18 here, not 10 as in LoginRequest.
     */
    final class ListOneRequest extends MessageNano {

        /**
         * Must be non-null when written; an empty name is omitted.
         */
        public String instanceName;
        public ClientInfo clientInfo;
        public DeviceInfo deviceInfo;
        public IdentityInfo identityInfo;
        private static volatile ListOneRequest[] _emptyArray;

        public static ListOneRequest[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ListOneRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ListOneRequest() {
            clear();
        }

        /**
         * Resets instanceName to "" and the three children to null.
         */
        public ListOneRequest clear() {
            instanceName = "";
            clientInfo = null;
            deviceInfo = null;
            identityInfo = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes instanceName first, then the children under tags 18, 26 and 34.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.instanceName.equals("")) {
                output.writeString(1, this.instanceName);
            }
            if (this.clientInfo != null) {
                output.writeMessage(2, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                output.writeMessage(3, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                output.writeMessage(4, this.identityInfo);
            }
            super.writeTo(output);
        }

        /**
         * Adds the string size for a non-empty name plus computeMessageSize for each non-null
         * child.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.instanceName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.instanceName);
            }
            if (this.clientInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(2, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(4, this.identityInfo);
            }
            return size;
        }

        /**
         * Tag 10 is the string, and 18, 26 and 34 are the nested messages, merged into existing
         * children when repeated.
         */
        @Override
        public ListOneRequest mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.instanceName = input.readString();
                        break;
                    }
                    // Tag 18 here means ClientInfo, because field 1 is taken by instanceName.
                    case 18: {
                        if (this.clientInfo == null) {
                            this.clientInfo = new ClientInfo();
                        }

                        input.readMessage(this.clientInfo);
                        break;
                    }
                    case 26: {
                        if (this.deviceInfo == null) {
                            this.deviceInfo = new DeviceInfo();
                        }

                        input.readMessage(this.deviceInfo);
                        break;
                    }
                    // Final case for identityInfo at tag 34; no break is needed.
                    case 34: {
                        if (this.identityInfo == null) {
                            this.identityInfo = new IdentityInfo();
                        }

                        input.readMessage(this.identityInfo);
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new ListOneRequest.
         */
        public static ListOneRequest parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ListOneRequest(), data);
        }

        public static ListOneRequest parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new ListOneRequest().mergeFrom(input);
        }
    }

    /**
     * A status int at field 1 and a single InstanceInfo at field 2.
     */
    final class ListOneResponse extends MessageNano {

        public int status;
        /**
         * null means field 2 is absent. A present but all-default InstanceInfo still writes tag 18
         * and a zero length.
         */
        public InstanceInfo instanceInfo;
        private static volatile ListOneResponse[] _emptyArray;

        public static ListOneResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ListOneResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ListOneResponse() {
            clear();
        }

        /**
         * Resets status and drops the InstanceInfo reference.
         */
        public ListOneResponse clear() {
            status = 0;
            instanceInfo = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes status when nonzero and instanceInfo when non-null.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.status != 0) {
                output.writeInt32(1, this.status);
            }
            if (this.instanceInfo != null) {
                output.writeMessage(2, this.instanceInfo);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo with computeInt32Size and computeMessageSize.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.status != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.status);
            }
            if (this.instanceInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(2, this.instanceInfo);
            }
            return size;
        }

        /**
         * Tag 8 overwrites status, and tag 18 creates or merges into instanceInfo.
         */
        @Override
        public ListOneResponse mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.status = input.readInt32();
                        break;
                    }
                    // Unlike ListAllResponse, tag 18 here is a single message: repeats merge into
                    // one instance instead of adding elements.
                    case 18: {
                        if (this.instanceInfo == null) {
                            this.instanceInfo = new InstanceInfo();
                        }

                        input.readMessage(this.instanceInfo);
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new ListOneResponse.
         */
        public static ListOneResponse parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ListOneResponse(), data);
        }

        public static ListOneResponse parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new ListOneResponse().mergeFrom(input);
        }
    }

    /**
     * Same layout and tags as ListOneRequest: instanceName at field 1 and the shared nested
     * messages at 2 to 4.
     */
    final class AccessTokenRequest extends MessageNano {

        /**
         * Must be non-null for writeTo and computeSerializedSize.
         */
        public String instanceName;
        public ClientInfo clientInfo;
        public DeviceInfo deviceInfo;
        public IdentityInfo identityInfo;
        private static volatile AccessTokenRequest[] _emptyArray;

        public static AccessTokenRequest[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AccessTokenRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public AccessTokenRequest() {
            clear();
        }

        /**
         * Resets the name to "" and the three children to null.
         */
        public AccessTokenRequest clear() {
            instanceName = "";
            clientInfo = null;
            deviceInfo = null;
            identityInfo = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes instanceName, then each non-null child in field order.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.instanceName.equals("")) {
                output.writeString(1, this.instanceName);
            }
            if (this.clientInfo != null) {
                output.writeMessage(2, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                output.writeMessage(3, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                output.writeMessage(4, this.identityInfo);
            }
            super.writeTo(output);
        }

        /**
         * The same checks as writeTo, so the two always agree.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.instanceName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.instanceName);
            }
            if (this.clientInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(2, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(4, this.identityInfo);
            }
            return size;
        }

        /**
         * Tags 10, 18, 26 and 34; children are created on first sight and merged on repeats.
         */
        @Override
        public AccessTokenRequest mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.instanceName = input.readString();
                        break;
                    }
                    case 18: {
                        if (this.clientInfo == null) {
                            this.clientInfo = new ClientInfo();
                        }

                        input.readMessage(this.clientInfo);
                        break;
                    }
                    case 26: {
                        if (this.deviceInfo == null) {
                            this.deviceInfo = new DeviceInfo();
                        }

                        input.readMessage(this.deviceInfo);
                        break;
                    }
                    // Final case; leaving the switch is equivalent to a break.
                    case 34: {
                        if (this.identityInfo == null) {
                            this.identityInfo = new IdentityInfo();
                        }

                        input.readMessage(this.identityInfo);
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new AccessTokenRequest.
         */
        public static AccessTokenRequest parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AccessTokenRequest(), data);
        }

        public static AccessTokenRequest parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new AccessTokenRequest().mergeFrom(input);
        }
    }

    /**
     * Four scalar fields: status at 1, host at 2, port at 3 and accessToken at 4.
     */
    final class AccessTokenResponse extends MessageNano {

        public int status;
        /**
         * host must be non-null when written; "" is omitted.
         */
        public String host;
        /**
         * port 0 is not written. For example, 443 takes a two-byte varint after tag 24.
         */
        public int port;
        /**
         * accessToken is a String at field 4; an empty token is not sent.
         */
        public String accessToken;
        private static volatile AccessTokenResponse[] _emptyArray;

        public static AccessTokenResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AccessTokenResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public AccessTokenResponse() {
            clear();
        }

        /**
         * Resets all four fields and the cached size.
         */
        public AccessTokenResponse clear() {
            status = 0;
            host = "";
            port = 0;
            accessToken = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes status, host, port and accessToken in order, each only when non-default.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.status != 0) {
                output.writeInt32(1, this.status);
            }
            if (!this.host.equals("")) {
                output.writeString(2, this.host);
            }
            if (this.port != 0) {
                output.writeInt32(3, this.port);
            }
            if (!this.accessToken.equals("")) {
                output.writeString(4, this.accessToken);
            }
            super.writeTo(output);
        }

        /**
         * With port 443 and everything else default the total is 1 + 2 = 3.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.status != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.status);
            }
            if (!this.host.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.host);
            }
            if (this.port != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.port);
            }
            if (!this.accessToken.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.accessToken);
            }
            return size;
        }

        /**
         * Tags 8, 18, 24 and 34 map to the four fields; later repeats overwrite.
         */
        @Override
        public AccessTokenResponse mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.status = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.host = input.readString();
                        break;
                    }
                    case 24: {
                        this.port = input.readInt32();
                        break;
                    }
                    // accessToken at tag 34 is the last case and falls out of the switch.
                    case 34: {
                        this.accessToken = input.readString();
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new AccessTokenResponse.
         */
        public static AccessTokenResponse parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AccessTokenResponse(), data);
        }

        public static AccessTokenResponse parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new AccessTokenResponse().mergeFrom(input);
        }
    }

    /**
     * Holds sku (field 1), purchaseToken (field 2) and purchaseType (field 3).
     */
    final class PurchaseInfo extends MessageNano {

        /**
         * Like the other strings, sku must be non-null, because writeTo and computeSerializedSize
         * call equals on it.
         */
        public String sku;
        /**
         * An empty purchaseToken is omitted from the output.
         */
        public String purchaseToken;
        /**
         * A varint at field 3. 0 is not written, and a negative value would take 10 bytes.
         */
        public int purchaseType;

        /**
         * Runs clear(), so both strings start as "".
         */
        public PurchaseInfo() {
            clear();
        }

        /**
         * Resets the three fields and the cached size, then returns this.
         */
        public PurchaseInfo clear() {
            sku = "";
            purchaseToken = "";
            purchaseType = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes sku, purchaseToken and purchaseType in field order when non-default.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.sku.equals("")) {
                output.writeString(1, this.sku);
            }
            if (!this.purchaseToken.equals("")) {
                output.writeString(2, this.purchaseToken);
            }
            if (this.purchaseType != 0) {
                output.writeInt32(3, this.purchaseType);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo. sku "x" with purchaseType 1 gives 3 + 2 = 5 bytes.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.sku.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.sku);
            }
            if (!this.purchaseToken.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.purchaseToken);
            }
            if (this.purchaseType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.purchaseType);
            }
            return size;
        }

        /**
         * Same tag loop as the other classes, with the cases in field order and the default last;
         * label order does not change which branch runs.
         */
        @Override
        public PurchaseInfo mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tag 10 = field 1, wire type 2.
                    case 10:
                        this.sku = input.readString();
                        break;
                    case 18:
                        this.purchaseToken = input.readString();
                        break;
                    // Tag 24 = field 3 as a varint.
                    case 24:
                        this.purchaseType = input.readInt32();
                        break;
                    // Unknown or mistyped tags are skipped. parseUnknownField returns false on an
                    // end-group tag, which ends the parse.
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        /**
         * The only static parse method here takes a byte array. PurchaseRequest and RenewRequest
         * decode nested PurchaseInfo through readMessage, which calls mergeFrom directly.
         */
        public static PurchaseInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PurchaseInfo(), data);
        }
    }

    /**
     * Four nested messages at fields 1 to 4: the three shared ones plus PurchaseInfo.
     */
    final class PurchaseRequest extends MessageNano {

        /**
         * Any of the four children may be null and is then omitted.
         */
        public ClientInfo clientInfo;
        public DeviceInfo deviceInfo;
        public IdentityInfo identityInfo;
        public PurchaseInfo purchaseInfo;
        private static volatile PurchaseRequest[] _emptyArray;

        public static PurchaseRequest[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PurchaseRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PurchaseRequest() {
            clear();
        }

        /**
         * Nulls all four child references.
         */
        public PurchaseRequest clear() {
            clientInfo = null;
            deviceInfo = null;
            identityInfo = null;
            purchaseInfo = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the non-null children under tags 10, 18, 26 and 34 with their cached lengths.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.clientInfo != null) {
                output.writeMessage(1, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                output.writeMessage(2, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                output.writeMessage(3, this.identityInfo);
            }
            if (this.purchaseInfo != null) {
                output.writeMessage(4, this.purchaseInfo);
            }
            super.writeTo(output);
        }

        /**
         * Sums computeMessageSize over the non-null children.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.clientInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(1, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(2, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, this.identityInfo);
            }
            if (this.purchaseInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(4, this.purchaseInfo);
            }
            return size;
        }

        /**
         * Creates each child on its first tag and merges repeats into it.
         */
        @Override
        public PurchaseRequest mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        if (this.clientInfo == null) {
                            this.clientInfo = new ClientInfo();
                        }

                        input.readMessage(this.clientInfo);
                        break;
                    }
                    case 18: {
                        if (this.deviceInfo == null) {
                            this.deviceInfo = new DeviceInfo();
                        }

                        input.readMessage(this.deviceInfo);
                        break;
                    }
                    case 26: {
                        if (this.identityInfo == null) {
                            this.identityInfo = new IdentityInfo();
                        }

                        input.readMessage(this.identityInfo);
                        break;
                    }
                    // Tag 34 is PurchaseInfo, the last case here.
                    case 34: {
                        if (this.purchaseInfo == null) {
                            this.purchaseInfo = new PurchaseInfo();
                        }

                        input.readMessage(this.purchaseInfo);
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new PurchaseRequest.
         */
        public static PurchaseRequest parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PurchaseRequest(), data);
        }

        public static PurchaseRequest parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new PurchaseRequest().mergeFrom(input);
        }
    }

    /**
     * Same fields, tags and parsing as ListAllResponse: status, repeated InstanceInfo at 2 and a
     * nested FreeTrialStatus at 3.
     */
    final class PurchaseResponse extends MessageNano {

        public int status;
        /**
         * Defaults to the shared empty InstanceInfo array. Null is tolerated on write, and null
         * elements are skipped.
         */
        public InstanceInfo[] instanceInfos;
        public FreeTrialStatus freeTrial;
        private static volatile PurchaseResponse[] _emptyArray;

        public static PurchaseResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PurchaseResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PurchaseResponse() {
            clear();
        }

        /**
         * Restores the shared empty array, status 0 and a null freeTrial.
         */
        public PurchaseResponse clear() {
            status = 0;
            instanceInfos = InstanceInfo.emptyArray();
            freeTrial = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Each non-null InstanceInfo becomes its own tag-18 record after status.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.status != 0) {
                output.writeInt32(1, this.status);
            }
            if (this.instanceInfos != null && this.instanceInfos.length > 0) {
                for (int i = 0; i < this.instanceInfos.length; ++i) {
                    InstanceInfo element = this.instanceInfos[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            if (this.freeTrial != null) {
                output.writeMessage(3, this.freeTrial);
            }
            super.writeTo(output);
        }

        /**
         * Adds one tag byte, the length varint and the body for each non-null element.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.status != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.status);
            }
            if (this.instanceInfos != null && this.instanceInfos.length > 0) {
                for (int i = 0; i < this.instanceInfos.length; ++i) {
                    InstanceInfo element = this.instanceInfos[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano
                                .computeMessageSize(2, element);
                    }
                }
            }
            if (this.freeTrial != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, this.freeTrial);
            }
            return size;
        }

        /**
         * Appends runs of tag-18 records to instanceInfos. Other fields follow the usual overwrite
         * or merge rules.
         */
        @Override
        public PurchaseResponse mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.status = input.readInt32();
                        break;
                    }
                    // Tag 18 starts a run that is counted ahead and read in one pass.
                    case 18: {
                        // Counts consecutive tag-18 records from the current one, at least 1, and
                        // rewinds to the first length prefix.
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 18);
                        int offset = this.instanceInfos == null ? 0
                                : this.instanceInfos.length;
                        // Old elements keep their indices; new ones fill the tail.
                        InstanceInfo[] newArray = new InstanceInfo[offset
                                + arrayLength];
                        if (offset != 0) {
                            System.arraycopy(this.instanceInfos, 0, newArray, 0,
                                    offset);
                        }

                        // Reads all but the last record of the run, consuming the following tag 18
                        // after each.
                        while (offset < newArray.length - 1) {
                            newArray[offset] = new InstanceInfo();
                            input.readMessage(newArray[offset]);
                            input.readTag();
                            ++offset;
                        }

                        // The last record leaves the next tag unread for the outer loop.
                        newArray[offset] = new InstanceInfo();
                        input.readMessage(newArray[offset]);
                        // Assigned only after the run is complete.
                        this.instanceInfos = newArray;
                        break;
                    }
                    // freeTrial at tag 26 is created once and merged into on repeats.
                    case 26: {
                        if (this.freeTrial == null) {
                            this.freeTrial = new FreeTrialStatus();
                        }

                        input.readMessage(this.freeTrial);
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new PurchaseResponse.
         */
        public static PurchaseResponse parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PurchaseResponse(), data);
        }

        public static PurchaseResponse parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new PurchaseResponse().mergeFrom(input);
        }
    }

    /**
     * Five fields: instanceName at 1 and nested messages at 2 to 5, with PurchaseInfo last under
     * tag 42.
     */
    final class RenewRequest extends MessageNano {

        /**
         * Must be non-null when written; empty is omitted.
         */
        public String instanceName;
        public ClientInfo clientInfo;
        public DeviceInfo deviceInfo;
        public IdentityInfo identityInfo;
        public PurchaseInfo purchaseInfo;
        private static volatile RenewRequest[] _emptyArray;

        public static RenewRequest[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RenewRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public RenewRequest() {
            clear();
        }

        /**
         * Resets the name and the four child references.
         */
        public RenewRequest clear() {
            instanceName = "";
            clientInfo = null;
            deviceInfo = null;
            identityInfo = null;
            purchaseInfo = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes instanceName, then the non-null children under tags 18, 26, 34 and 42.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.instanceName.equals("")) {
                output.writeString(1, this.instanceName);
            }
            if (this.clientInfo != null) {
                output.writeMessage(2, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                output.writeMessage(3, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                output.writeMessage(4, this.identityInfo);
            }
            if (this.purchaseInfo != null) {
                output.writeMessage(5, this.purchaseInfo);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo for all five fields.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.instanceName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.instanceName);
            }
            if (this.clientInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(2, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(4, this.identityInfo);
            }
            if (this.purchaseInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(5, this.purchaseInfo);
            }
            return size;
        }

        /**
         * Tag 10 is the string; tags 18 to 42 are children created on first sight and merged on
         * repeats.
         */
        @Override
        public RenewRequest mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.instanceName = input.readString();
                        break;
                    }
                    case 18: {
                        if (this.clientInfo == null) {
                            this.clientInfo = new ClientInfo();
                        }

                        input.readMessage(this.clientInfo);
                        break;
                    }
                    case 26: {
                        if (this.deviceInfo == null) {
                            this.deviceInfo = new DeviceInfo();
                        }

                        input.readMessage(this.deviceInfo);
                        break;
                    }
                    case 34: {
                        if (this.identityInfo == null) {
                            this.identityInfo = new IdentityInfo();
                        }

                        input.readMessage(this.identityInfo);
                        break;
                    }
                    // Tag 42 = 5 << 3 | 2 decodes PurchaseInfo and is the last case.
                    case 42: {
                        if (this.purchaseInfo == null) {
                            this.purchaseInfo = new PurchaseInfo();
                        }

                        input.readMessage(this.purchaseInfo);
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new RenewRequest.
         */
        public static RenewRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RenewRequest(), data);
        }

        public static RenewRequest parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new RenewRequest().mergeFrom(input);
        }
    }

    /**
     * Holds status and a repeated InstanceInfo at field 2, with no third field.
     */
    final class RenewResponse extends MessageNano {

        public int status;
        /**
         * Defaults to the shared empty InstanceInfo array; null elements are not written.
         */
        public InstanceInfo[] instanceInfos;
        private static volatile RenewResponse[] _emptyArray;

        public static RenewResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RenewResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public RenewResponse() {
            clear();
        }

        /**
         * Resets status and points instanceInfos back at the shared empty array.
         */
        public RenewResponse clear() {
            status = 0;
            instanceInfos = InstanceInfo.emptyArray();
            cachedSize = -1;
            return this;
        }

        /**
         * Writes status, then one tag-18 record per non-null element.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.status != 0) {
                output.writeInt32(1, this.status);
            }
            if (this.instanceInfos != null && this.instanceInfos.length > 0) {
                for (int i = 0; i < this.instanceInfos.length; ++i) {
                    InstanceInfo element = this.instanceInfos[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            super.writeTo(output);
        }

        /**
         * Adds computeMessageSize(2, element) for each non-null element.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.status != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.status);
            }
            if (this.instanceInfos != null && this.instanceInfos.length > 0) {
                for (int i = 0; i < this.instanceInfos.length; ++i) {
                    InstanceInfo element = this.instanceInfos[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano
                                .computeMessageSize(2, element);
                    }
                }
            }
            return size;
        }

        /**
         * Tag 8 overwrites status, and tag 18 appends runs of InstanceInfo records.
         */
        @Override
        public RenewResponse mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.status = input.readInt32();
                        break;
                    }
                    // Tag 18 begins a run that is counted ahead and read in one pass.
                    case 18: {
                        // Counts the consecutive tag-18 records, at least 1, then rewinds to the
                        // first one's length prefix.
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 18);
                        int offset = this.instanceInfos == null ? 0
                                : this.instanceInfos.length;
                        // Sized for the old elements plus the new run: for example, 0 existing and
                        // a run of 1 gives length 1, and the inner loop below does not run.
                        InstanceInfo[] newArray = new InstanceInfo[offset
                                + arrayLength];
                        if (offset != 0) {
                            System.arraycopy(this.instanceInfos, 0, newArray, 0,
                                    offset);
                        }

                        // Reads every record but the last, consuming the following tag 18 after
                        // each.
                        while (offset < newArray.length - 1) {
                            newArray[offset] = new InstanceInfo();
                            input.readMessage(newArray[offset]);
                            input.readTag();
                            ++offset;
                        }

                        // The last record leaves the next tag for the outer loop.
                        newArray[offset] = new InstanceInfo();
                        input.readMessage(newArray[offset]);
                        // Assigned after the run is fully read. As the last case, control then
                        // leaves the switch.
                        this.instanceInfos = newArray;
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new RenewResponse.
         */
        public static RenewResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RenewResponse(), data);
        }

        public static RenewResponse parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new RenewResponse().mergeFrom(input);
        }
    }

    /**
     * An inviteCode string at field 1 plus the three shared nested messages at 2 to 4.
     */
    final class ICodeRequest extends MessageNano {

        /**
         * A String field that must be non-null when written; empty is omitted.
         */
        public String inviteCode;
        public ClientInfo clientInfo;
        public DeviceInfo deviceInfo;
        public IdentityInfo identityInfo;
        private static volatile ICodeRequest[] _emptyArray;

        public static ICodeRequest[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ICodeRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ICodeRequest() {
            clear();
        }

        /**
         * Resets inviteCode to "" and the children to null.
         */
        public ICodeRequest clear() {
            inviteCode = "";
            clientInfo = null;
            deviceInfo = null;
            identityInfo = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes inviteCode, then the non-null children under tags 18, 26 and 34.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.inviteCode.equals("")) {
                output.writeString(1, this.inviteCode);
            }
            if (this.clientInfo != null) {
                output.writeMessage(2, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                output.writeMessage(3, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                output.writeMessage(4, this.identityInfo);
            }
            super.writeTo(output);
        }

        /**
         * Same checks as writeTo, summed with the base-class share.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.inviteCode.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.inviteCode);
            }
            if (this.clientInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(2, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(4, this.identityInfo);
            }
            return size;
        }

        /**
         * Tag 10 overwrites inviteCode. Tags 18, 26 and 34 create or merge children.
         */
        @Override
        public ICodeRequest mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.inviteCode = input.readString();
                        break;
                    }
                    case 18: {
                        if (this.clientInfo == null) {
                            this.clientInfo = new ClientInfo();
                        }

                        input.readMessage(this.clientInfo);
                        break;
                    }
                    case 26: {
                        if (this.deviceInfo == null) {
                            this.deviceInfo = new DeviceInfo();
                        }

                        input.readMessage(this.deviceInfo);
                        break;
                    }
                    // Last case; it exits the switch without a break.
                    case 34: {
                        if (this.identityInfo == null) {
                            this.identityInfo = new IdentityInfo();
                        }

                        input.readMessage(this.identityInfo);
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new ICodeRequest.
         */
        public static ICodeRequest parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ICodeRequest(), data);
        }

        public static ICodeRequest parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new ICodeRequest().mergeFrom(input);
        }
    }

    /**
     * Holds only a status int; a zero status encodes to nothing.
     */
    final class ICodeResponse extends MessageNano {

        public int status;
        private static volatile ICodeResponse[] _emptyArray;

        public static ICodeResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ICodeResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ICodeResponse() {
            clear();
        }

        /**
         * Resets status and the cached size.
         */
        public ICodeResponse clear() {
            status = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes tag 8 and the status varint only when status is nonzero.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.status != 0) {
                output.writeInt32(1, this.status);
            }
            super.writeTo(output);
        }

        /**
         * Returns 0 or the int32 field size, matching writeTo.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.status != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.status);
            }
            return size;
        }

        /**
         * Reads status from tag 8 and skips anything else.
         */
        @Override
        public ICodeResponse mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.status = input.readInt32();
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new ICodeResponse.
         */
        public static ICodeResponse parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ICodeResponse(), data);
        }

        public static ICodeResponse parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new ICodeResponse().mergeFrom(input);
        }
    }

    /**
     * A repeated string at field 1 plus the three shared nested messages at 2 to 4.
     */
    final class ScreenshotRequest extends MessageNano {

        /**
         * clear() sets it to WireFormatNano.EMPTY_STRING_ARRAY. Null elements are skipped on
         * write, but empty strings are written and decode back as "".
         */
        public String[] instanceNames;
        public ClientInfo clientInfo;
        public DeviceInfo deviceInfo;
        public IdentityInfo identityInfo;
        /**
         * Holder for the shared empty ScreenshotRequest array.
         */
        private static volatile ScreenshotRequest[] _emptyArray;

        public static ScreenshotRequest[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ScreenshotRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ScreenshotRequest() {
            clear();
        }

        /**
         * Resets the names to the library's empty string array and the children to null.
         */
        public ScreenshotRequest clear() {
            // The library's shared empty array, never written into: mergeFrom always allocates a
            // new array when names arrive.
            instanceNames = WireFormatNano.EMPTY_STRING_ARRAY;
            clientInfo = null;
            deviceInfo = null;
            identityInfo = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes each non-null name as its own field-1 record, then the children.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // A null or empty array writes nothing for field 1.
            if (this.instanceNames != null && this.instanceNames.length > 0) {
                for (int i = 0; i < this.instanceNames.length; ++i) {
                    String element = this.instanceNames[i];
                    // Only null is skipped, so a name "" still costs tag 10 and a zero length.
                    if (element != null) {
                        output.writeString(1, element);
                    }
                }
            }
            if (this.clientInfo != null) {
                output.writeMessage(2, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                output.writeMessage(3, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                output.writeMessage(4, this.identityInfo);
            }
            super.writeTo(output);
        }

        /**
         * Sizes the repeated strings without tags first, then adds one tag byte per counted
         * element.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.instanceNames != null && this.instanceNames.length > 0) {
                // Counts non-null elements so the tag bytes can be added once, after the loop.
                int dataCount = 0;
                int dataSize = 0;

                for (int i = 0; i < this.instanceNames.length; ++i) {
                    String element = this.instanceNames[i];
                    if (element != null) {
                        ++dataCount;
                        // computeStringSizeNoTag is the length varint plus the UTF-8 bytes, so "a"
                        // is 2 and "bc" is 3.
                        dataSize += CodedOutputByteBufferNano
                                .computeStringSizeNoTag(element);
                    }
                }

                size += dataSize;
                // Field 1's tag 10 fits in one varint byte, so each non-null element adds exactly
                // one tag byte. Names "a" and "bc" give dataSize 5, plus 2 tag bytes: 7.
                size += 1 * dataCount;
            }

            if (this.clientInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(2, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(4, this.identityInfo);
            }
            return size;
        }

        /**
         * Besides the nested children, this loop appends runs of tag-10 strings to instanceNames.
         */
        @Override
        public ScreenshotRequest mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        // Counts the consecutive tag-10 strings from the current one, at least 1,
                        // and rewinds to the first length prefix.
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 10);
                        // Existing names stay at the front; null counts as no names.
                        int offset = this.instanceNames == null ? 0
                                : this.instanceNames.length;
                        // With 1 existing name and a run of 2 the new array has length 3, and
                        // indices 1 and 2 take the new strings.
                        String[] newArray = new String[offset + arrayLength];
                        if (offset != 0) {
                            System.arraycopy(this.instanceNames, 0, newArray, 0,
                                    offset);
                        }

                        // Reads every string but the last, consuming the following tag 10 after
                        // each.
                        while (offset < newArray.length - 1) {
                            newArray[offset] = input.readString();
                            input.readTag();
                            ++offset;
                        }

                        // The last string leaves the next tag for the outer loop.
                        newArray[offset] = input.readString();
                        // Assigned after the run is read; an exception midway leaves the old
                        // array.
                        this.instanceNames = newArray;
                        break;
                    }
                    // Tag 18 is ClientInfo, because field 1 is the repeated name.
                    case 18: {
                        if (this.clientInfo == null) {
                            this.clientInfo = new ClientInfo();
                        }

                        input.readMessage(this.clientInfo);
                        break;
                    }
                    case 26: {
                        if (this.deviceInfo == null) {
                            this.deviceInfo = new DeviceInfo();
                        }

                        input.readMessage(this.deviceInfo);
                        break;
                    }
                    case 34: {
                        if (this.identityInfo == null) {
                            this.identityInfo = new IdentityInfo();
                        }

                        input.readMessage(this.identityInfo);
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new ScreenshotRequest.
         */
        public static ScreenshotRequest parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ScreenshotRequest(), data);
        }

        public static ScreenshotRequest parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new ScreenshotRequest().mergeFrom(input);
        }
    }

    /**
     * Holds status and a repeated ScreenshotInfo at field 2.
     */
    final class ScreenshotResponse extends MessageNano {

        public int status;
        /**
         * Defaults to ScreenshotInfo's shared empty array; null elements are skipped on write.
         */
        public ScreenshotInfo[] screenshotInfos;
        private static volatile ScreenshotResponse[] _emptyArray;

        public static ScreenshotResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ScreenshotResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ScreenshotResponse() {
            clear();
        }

        /**
         * Resets status and the screenshot array.
         */
        public ScreenshotResponse clear() {
            status = 0;
            screenshotInfos = ScreenshotInfo.emptyArray();
            cachedSize = -1;
            return this;
        }

        /**
         * Writes status, then one tag-18 record per non-null ScreenshotInfo.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.status != 0) {
                output.writeInt32(1, this.status);
            }
            // Null and empty arrays both write nothing for field 2.
            if (this.screenshotInfos != null
                    && this.screenshotInfos.length > 0) {
                for (int i = 0; i < this.screenshotInfos.length; ++i) {
                    ScreenshotInfo element = this.screenshotInfos[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            super.writeTo(output);
        }

        /**
         * Each element adds 1 tag byte, its length varint and its size. A 1005-byte ScreenshotInfo
         * adds 1 + 2 + 1005 = 1008.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.status != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.status);
            }
            if (this.screenshotInfos != null
                    && this.screenshotInfos.length > 0) {
                for (int i = 0; i < this.screenshotInfos.length; ++i) {
                    ScreenshotInfo element = this.screenshotInfos[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano
                                .computeMessageSize(2, element);
                    }
                }
            }
            return size;
        }

        /**
         * Tag 8 overwrites status; tag 18 appends runs of ScreenshotInfo records.
         */
        @Override
        public ScreenshotResponse mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.status = input.readInt32();
                        break;
                    }
                    case 18: {
                        // Counts the consecutive tag-18 records, at least 1, and rewinds to the
                        // first length prefix.
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 18);
                        int offset = this.screenshotInfos == null ? 0
                                : this.screenshotInfos.length;
                        // Sized as existing plus new elements; old entries keep their indices.
                        ScreenshotInfo[] newArray = new ScreenshotInfo[offset
                                + arrayLength];
                        if (offset != 0) {
                            System.arraycopy(this.screenshotInfos, 0, newArray,
                                    0, offset);
                        }

                        // Reads all records but the last, consuming the following tag 18 after
                        // each.
                        while (offset < newArray.length - 1) {
                            newArray[offset] = new ScreenshotInfo();
                            input.readMessage(newArray[offset]);
                            input.readTag();
                            ++offset;
                        }

                        // The last record leaves the next tag for the outer loop.
                        newArray[offset] = new ScreenshotInfo();
                        input.readMessage(newArray[offset]);
                        // Assigned once the run is parsed; last case, so control leaves the
                        // switch.
                        this.screenshotInfos = newArray;
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new ScreenshotResponse.
         */
        public static ScreenshotResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ScreenshotResponse(), data);
        }

        public static ScreenshotResponse parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new ScreenshotResponse().mergeFrom(input);
        }
    }

    /**
     * Pairs an instanceName string at field 1 with raw image bytes at field 2. It is the element
     * type of ScreenshotResponse.screenshotInfos.
     */
    final class ScreenshotInfo extends MessageNano {

        public String instanceName;
        /**
         * Raw bytes at field 2; clear() sets WireFormatNano.EMPTY_BYTES.
         */
        public byte[] image;
        private static volatile ScreenshotInfo[] _emptyArray;

        /**
         * Lazily created shared zero-length ScreenshotInfo array, used by
         * ScreenshotResponse.clear().
         */
        public static ScreenshotInfo[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ScreenshotInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ScreenshotInfo() {
            clear();
        }

        /**
         * Resets the name to "" and the image to the library's empty byte array.
         */
        public ScreenshotInfo clear() {
            instanceName = "";
            image = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the name, then the image bytes, each only when non-empty.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.instanceName.equals("")) {
                output.writeString(1, this.instanceName);
            }
            // Arrays.equals compares contents, so any zero-length image, not only the shared
            // EMPTY_BYTES instance, is left off the wire.
            if (!Arrays.equals(this.image, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(2, this.image);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo, using the same content comparison for the image.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.instanceName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.instanceName);
            }
            // A 1000-byte image adds 1 tag byte, a 2-byte length varint and the 1000 bytes: 1003
            // in all.
            if (!Arrays.equals(this.image, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano
                        .computeBytesSize(2, this.image);
            }
            return size;
        }

        /**
         * Tag 10 overwrites instanceName, and tag 18 sets image.
         */
        @Override
        public ScreenshotInfo mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.instanceName = input.readString();
                        break;
                    }
                    case 18: {
                        // readBytes returns the field's bytes as a new value for image. A repeated
                        // field 2 replaces the earlier array rather than concatenating.
                        this.image = input.readBytes();
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new ScreenshotInfo.
         */
        public static ScreenshotInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ScreenshotInfo(), data);
        }

        public static ScreenshotInfo parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new ScreenshotInfo().mergeFrom(input);
        }
    }

    /**
     * Seven fields: instanceName at 1, command and keycode as int32 at 2 and 3, displayName at 4,
     * and the shared nested messages at 5 to 7.
     */
    final class ActionRequest extends MessageNano {

        public String instanceName;
        /**
         * command and keycode are varints written only when nonzero, so 0 cannot be sent
         * distinctly from absence.
         */
        public int command;
        public int keycode;
        /**
         * displayName must be non-null when written; empty is omitted.
         */
        public String displayName;
        /**
         * The nested messages sit at fields 5 to 7 here, so ClientInfo uses tag 42 rather than 10
         * or 18.
         */
        public ClientInfo clientInfo;
        public DeviceInfo deviceInfo;
        public IdentityInfo identityInfo;
        private static volatile ActionRequest[] _emptyArray;

        public static ActionRequest[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ActionRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ActionRequest() {
            clear();
        }

        /**
         * Resets the four scalars and the three child references.
         */
        public ActionRequest clear() {
            instanceName = "";
            command = 0;
            keycode = 0;
            displayName = "";
            clientInfo = null;
            deviceInfo = null;
            identityInfo = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the scalars at fields 1 to 4, then the non-null children at 5 to 7.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.instanceName.equals("")) {
                output.writeString(1, this.instanceName);
            }
            if (this.command != 0) {
                output.writeInt32(2, this.command);
            }
            if (this.keycode != 0) {
                output.writeInt32(3, this.keycode);
            }
            if (!this.displayName.equals("")) {
                output.writeString(4, this.displayName);
            }
            if (this.clientInfo != null) {
                output.writeMessage(5, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                output.writeMessage(6, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                output.writeMessage(7, this.identityInfo);
            }
            super.writeTo(output);
        }

        /**
         * Same checks as writeTo. command 3 alone sizes to 2 bytes.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.instanceName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.instanceName);
            }
            if (this.command != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(2, this.command);
            }
            if (this.keycode != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.keycode);
            }
            if (!this.displayName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.displayName);
            }
            if (this.clientInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(5, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(6, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(7, this.identityInfo);
            }
            return size;
        }

        /**
         * Tags 10, 16, 24 and 34 are scalars and overwrite on repeat. Tags 42, 50 and 58 are
         * children created once and then merged.
         */
        @Override
        public ActionRequest mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.instanceName = input.readString();
                        break;
                    }
                    // Tag 16 = 2 << 3 | 0 carries command.
                    case 16: {
                        this.command = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.keycode = input.readInt32();
                        break;
                    }
                    case 34: {
                        this.displayName = input.readString();
                        break;
                    }
                    // Tag 42 = 5 << 3 | 2 carries ClientInfo in this message.
                    case 42: {
                        if (this.clientInfo == null) {
                            this.clientInfo = new ClientInfo();
                        }

                        input.readMessage(this.clientInfo);
                        break;
                    }
                    case 50: {
                        if (this.deviceInfo == null) {
                            this.deviceInfo = new DeviceInfo();
                        }

                        input.readMessage(this.deviceInfo);
                        break;
                    }
                    // Tag 58 is identityInfo and the last case.
                    case 58: {
                        if (this.identityInfo == null) {
                            this.identityInfo = new IdentityInfo();
                        }

                        input.readMessage(this.identityInfo);
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new ActionRequest.
         */
        public static ActionRequest parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ActionRequest(), data);
        }

        public static ActionRequest parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new ActionRequest().mergeFrom(input);
        }
    }

    /**
     * instanceName at 1, the three shared nested messages at 2 to 4, and a keycode int32 at 5,
     * written after the children.
     */
    final class ControlButton extends MessageNano {

        public String instanceName;
        public ClientInfo clientInfo;
        public DeviceInfo deviceInfo;
        public IdentityInfo identityInfo;
        /**
         * A varint at field 5 with tag 40. A keycode of 0 is not written.
         */
        public int keycode;
        private static volatile ControlButton[] _emptyArray;

        public static ControlButton[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ControlButton[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ControlButton() {
            clear();
        }

        /**
         * Resets the name, keycode and the three children.
         */
        public ControlButton clear() {
            instanceName = "";
            clientInfo = null;
            deviceInfo = null;
            identityInfo = null;
            keycode = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes instanceName, the non-null children and then keycode, in field order.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.instanceName.equals("")) {
                output.writeString(1, this.instanceName);
            }
            if (this.clientInfo != null) {
                output.writeMessage(2, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                output.writeMessage(3, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                output.writeMessage(4, this.identityInfo);
            }
            if (this.keycode != 0) {
                output.writeInt32(5, this.keycode);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo. A keycode of 200 adds 1 + 2 = 3 bytes.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.instanceName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.instanceName);
            }
            if (this.clientInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(2, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(4, this.identityInfo);
            }
            if (this.keycode != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(5, this.keycode);
            }
            return size;
        }

        /**
         * Tags 10 and 40 are scalars; 18, 26 and 34 are merged children.
         */
        @Override
        public ControlButton mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.instanceName = input.readString();
                        break;
                    }
                    case 18: {
                        if (this.clientInfo == null) {
                            this.clientInfo = new ClientInfo();
                        }

                        input.readMessage(this.clientInfo);
                        break;
                    }
                    case 26: {
                        if (this.deviceInfo == null) {
                            this.deviceInfo = new DeviceInfo();
                        }

                        input.readMessage(this.deviceInfo);
                        break;
                    }
                    case 34: {
                        if (this.identityInfo == null) {
                            this.identityInfo = new IdentityInfo();
                        }

                        input.readMessage(this.identityInfo);
                        break;
                    }
                    // keycode at tag 40 is the last case; no break is needed.
                    case 40: {
                        this.keycode = input.readInt32();
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new ControlButton.
         */
        public static ControlButton parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ControlButton(), data);
        }

        public static ControlButton parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new ControlButton().mergeFrom(input);
        }
    }

    /**
     * Holds only a status int at field 1; zero encodes to nothing.
     */
    final class ControlButtonResponse extends MessageNano {

        public int status;
        private static volatile ControlButtonResponse[] _emptyArray;

        public static ControlButtonResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ControlButtonResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ControlButtonResponse() {
            clear();
        }

        /**
         * Resets status and the cached size.
         */
        public ControlButtonResponse clear() {
            status = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes tag 8 and the varint only for a nonzero status.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.status != 0) {
                output.writeInt32(1, this.status);
            }
            super.writeTo(output);
        }

        /**
         * Returns 0, 2 for small positive statuses, or 11 for negative ones.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.status != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.status);
            }
            return size;
        }

        /**
         * Reads status from tag 8 and skips other tags.
         */
        @Override
        public ControlButtonResponse mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.status = input.readInt32();
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new ControlButtonResponse.
         */
        public static ControlButtonResponse parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ControlButtonResponse(), data);
        }

        public static ControlButtonResponse parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new ControlButtonResponse().mergeFrom(input);
        }
    }

    /**
     * Same single status field and tag 8 as ControlButtonResponse; the encodings are
     * interchangeable.
     */
    final class ActionResponse extends MessageNano {

        public int status;
        private static volatile ActionResponse[] _emptyArray;

        public static ActionResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ActionResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ActionResponse() {
            clear();
        }

        /**
         * Resets status and the cached size.
         */
        public ActionResponse clear() {
            status = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes nothing for status 0.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.status != 0) {
                output.writeInt32(1, this.status);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo for the one field.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.status != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.status);
            }
            return size;
        }

        /**
         * Tag 8 sets status, and tag 0 ends the parse.
         */
        @Override
        public ActionResponse mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.status = input.readInt32();
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new ActionResponse.
         */
        public static ActionResponse parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ActionResponse(), data);
        }

        public static ActionResponse parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new ActionResponse().mergeFrom(input);
        }
    }

    /**
     * Four strings at fields 1 to 4 followed by the three shared nested messages at 5 to 7.
     */
    final class FeedbackRequest extends MessageNano {

        /**
         * type, content, contactInfo and instanceName must all be non-null when written. Empty
         * ones are omitted.
         */
        public String type;
        public String content;
        public String contactInfo;
        public String instanceName;
        public ClientInfo clientInfo;
        public DeviceInfo deviceInfo;
        public IdentityInfo identityInfo;
        private static volatile FeedbackRequest[] _emptyArray;

        public static FeedbackRequest[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FeedbackRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public FeedbackRequest() {
            clear();
        }

        /**
         * Resets the four strings to "" and the children to null.
         */
        public FeedbackRequest clear() {
            type = "";
            content = "";
            contactInfo = "";
            instanceName = "";
            clientInfo = null;
            deviceInfo = null;
            identityInfo = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the four strings, then the non-null children under tags 42, 50 and 58.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.type.equals("")) {
                output.writeString(1, this.type);
            }
            if (!this.content.equals("")) {
                output.writeString(2, this.content);
            }
            if (!this.contactInfo.equals("")) {
                output.writeString(3, this.contactInfo);
            }
            if (!this.instanceName.equals("")) {
                output.writeString(4, this.instanceName);
            }
            if (this.clientInfo != null) {
                output.writeMessage(5, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                output.writeMessage(6, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                output.writeMessage(7, this.identityInfo);
            }
            super.writeTo(output);
        }

        /**
         * Same checks as writeTo. A content of 200 bytes adds 1 + 2 + 200 = 203.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.type.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.type);
            }
            if (!this.content.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.content);
            }
            if (!this.contactInfo.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.contactInfo);
            }
            if (!this.instanceName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.instanceName);
            }
            if (this.clientInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(5, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(6, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(7, this.identityInfo);
            }
            return size;
        }

        /**
         * Tags 10 to 34 overwrite the strings; tags 42 to 58 create or merge the children.
         */
        @Override
        public FeedbackRequest mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.type = input.readString();
                        break;
                    }
                    case 18: {
                        this.content = input.readString();
                        break;
                    }
                    case 26: {
                        this.contactInfo = input.readString();
                        break;
                    }
                    case 34: {
                        this.instanceName = input.readString();
                        break;
                    }
                    case 42: {
                        if (this.clientInfo == null) {
                            this.clientInfo = new ClientInfo();
                        }

                        input.readMessage(this.clientInfo);
                        break;
                    }
                    case 50: {
                        if (this.deviceInfo == null) {
                            this.deviceInfo = new DeviceInfo();
                        }

                        input.readMessage(this.deviceInfo);
                        break;
                    }
                    // Last case, identityInfo at tag 58; leaving the switch acts as a break.
                    case 58: {
                        if (this.identityInfo == null) {
                            this.identityInfo = new IdentityInfo();
                        }

                        input.readMessage(this.identityInfo);
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new FeedbackRequest.
         */
        public static FeedbackRequest parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FeedbackRequest(), data);
        }

        public static FeedbackRequest parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new FeedbackRequest().mergeFrom(input);
        }
    }

    /**
     * status at field 1 and a feedbackId string at field 2.
     */
    final class FeedbackResponse extends MessageNano {

        public int status;
        /**
         * Must be non-null when written; an empty id is omitted.
         */
        public String feedbackId;
        private static volatile FeedbackResponse[] _emptyArray;

        public static FeedbackResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new FeedbackResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public FeedbackResponse() {
            clear();
        }

        /**
         * Resets both fields and the cached size.
         */
        public FeedbackResponse clear() {
            status = 0;
            feedbackId = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Writes status when nonzero and feedbackId when non-empty.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.status != 0) {
                output.writeInt32(1, this.status);
            }
            if (!this.feedbackId.equals("")) {
                output.writeString(2, this.feedbackId);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo for both fields.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.status != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.status);
            }
            if (!this.feedbackId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.feedbackId);
            }
            return size;
        }

        /**
         * Tags 8 and 18 map to the two fields; later repeats overwrite.
         */
        @Override
        public FeedbackResponse mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.status = input.readInt32();
                        break;
                    }
                    case 18: {
                        this.feedbackId = input.readString();
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new FeedbackResponse.
         */
        public static FeedbackResponse parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new FeedbackResponse(), data);
        }

        public static FeedbackResponse parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new FeedbackResponse().mergeFrom(input);
        }
    }

    /**
     * registrationToken at field 1 and the three shared nested messages at 2 to 4, although the
     * token is declared after them in the class.
     */
    final class RefreshedTokenRequest extends MessageNano {

        public ClientInfo clientInfo;
        public DeviceInfo deviceInfo;
        public IdentityInfo identityInfo;
        /**
         * Field 1 despite its position in the class: field numbers come from writeTo and
         * mergeFrom, not from declaration order.
         */
        public String registrationToken;
        private static volatile RefreshedTokenRequest[] _emptyArray;

        public static RefreshedTokenRequest[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RefreshedTokenRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        public RefreshedTokenRequest() {
            clear();
        }

        /**
         * Resets the token first and then the children; the order of these assignments has no
         * effect.
         */
        public RefreshedTokenRequest clear() {
            registrationToken = "";
            clientInfo = null;
            deviceInfo = null;
            identityInfo = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the token under tag 10, then the non-null children under 18, 26 and 34.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.registrationToken.equals("")) {
                output.writeString(1, this.registrationToken);
            }
            if (this.clientInfo != null) {
                output.writeMessage(2, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                output.writeMessage(3, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                output.writeMessage(4, this.identityInfo);
            }
            super.writeTo(output);
        }

        /**
         * Same checks as writeTo, summed on top of the base-class share.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.registrationToken.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.registrationToken);
            }
            if (this.clientInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(2, this.clientInfo);
            }
            if (this.deviceInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, this.deviceInfo);
            }
            if (this.identityInfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(4, this.identityInfo);
            }
            return size;
        }

        /**
         * Tag 10 overwrites the token; tags 18 to 34 create or merge the children.
         */
        @Override
        public RefreshedTokenRequest mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.registrationToken = input.readString();
                        break;
                    }
                    case 18: {
                        if (this.clientInfo == null) {
                            this.clientInfo = new ClientInfo();
                        }

                        input.readMessage(this.clientInfo);
                        break;
                    }
                    case 26: {
                        if (this.deviceInfo == null) {
                            this.deviceInfo = new DeviceInfo();
                        }

                        input.readMessage(this.deviceInfo);
                        break;
                    }
                    // Last case; it exits the switch after reading identityInfo.
                    case 34: {
                        if (this.identityInfo == null) {
                            this.identityInfo = new IdentityInfo();
                        }

                        input.readMessage(this.identityInfo);
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new RefreshedTokenRequest.
         */
        public static RefreshedTokenRequest parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RefreshedTokenRequest(), data);
        }

        public static RefreshedTokenRequest parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new RefreshedTokenRequest().mergeFrom(input);
        }
    }

    /**
     * Holds only a status int at field 1, encoded like the other single-status responses.
     */
    final class RefreshedTokenResponse extends MessageNano {

        public int status;
        private static volatile RefreshedTokenResponse[] _emptyArray;

        public static RefreshedTokenResponse[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new RefreshedTokenResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        public RefreshedTokenResponse() {
            clear();
        }

        /**
         * Resets status and the cached size.
         */
        public RefreshedTokenResponse clear() {
            status = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes tag 8 and the varint only when status is nonzero.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.status != 0) {
                output.writeInt32(1, this.status);
            }
            super.writeTo(output);
        }

        /**
         * Returns 0 for status 0, otherwise the tag plus the varint length.
         */
        @Override
        public int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.status != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.status);
            }
            return size;
        }

        /**
         * Reads status from tag 8 and skips other tags until tag 0.
         */
        @Override
        public RefreshedTokenResponse mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        this.status = input.readInt32();
                    }
                }
            }
        }

        /**
         * Decodes a complete byte array into a new RefreshedTokenResponse.
         */
        public static RefreshedTokenResponse parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new RefreshedTokenResponse(), data);
        }

        public static RefreshedTokenResponse parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
            return new RefreshedTokenResponse().mergeFrom(input);
        }
    }
}
