package ac;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class Models {

    /**
     * Vendor list model.
     */
    public static final class Vendorlist
            extends GeneratedMessageLite<Vendorlist, Vendorlist.Builder>
            implements VendorlistOrBuilder {

        private static volatile Parser<Vendorlist> PARSER;

        private Internal.ProtobufList<Consentable> consentables_ = emptyProtobufList();

        public interface VendorOrBuilder extends MessageLiteOrBuilder {
            int getConsentables(int index);

            int getConsentablesCount();

            List<Integer> getConsentablesList();

            long getCookieMaxAgeSeconds();

            String getExtraId();

            ByteString getExtraIdBytes();

            int getFlexibles(int index);

            int getFlexiblesCount();

            List<Integer> getFlexiblesList();

            int getGoogleAtpId();

            int getIabId();

            int getId();

            int getLegintables(int index);

            int getLegintablesCount();

            List<Integer> getLegintablesList();

            String getName();

            ByteString getNameBytes();

            String getPolicyUrl();

            ByteString getPolicyUrlBytes();

            boolean getUsesNonCookieAccess();
        }

        public static final class Vendor
                extends GeneratedMessageLite<Vendor, Vendor.Builder>
                implements VendorOrBuilder {

            private Vendor() {}

            public static final int ID_FIELD_NUMBER = 1;
            public static final int IAB_ID_FIELD_NUMBER = 2;
            public static final int NAME_FIELD_NUMBER = 3;
            public static final int POLICY_URL_FIELD_NUMBER = 4;
            public static final int CONSENTABLES_FIELD_NUMBER = 5;
            public static final int LEGINTABLES_FIELD_NUMBER = 6;
            public static final int EXTRA_ID_FIELD_NUMBER = 7;
            public static final int USES_NON_COOKIE_ACCESS_FIELD_NUMBER = 9;
            public static final int COOKIE_MAX_AGE_SECONDS_FIELD_NUMBER = 10;
            public static final int FLEXIBLES_FIELD_NUMBER = 11;
            public static final int GOOGLE_ATP_ID_FIELD_NUMBER = 12;

            private int id_;
            private int iabId_;
            private String name_ = "";
            private String policyUrl_ = "";
            private Internal.IntList consentables_ = emptyIntList();
            private Internal.IntList legintables_ = emptyIntList();
            private String extraId_ = "";
            private boolean usesNonCookieAccess_;
            private long cookieMaxAgeSeconds_;
            private Internal.IntList flexibles_ = emptyIntList();
            private int googleAtpId_;

            @SuppressWarnings("unchecked")
            @Override
            protected final Object dynamicMethod(final MethodToInvoke method, final Object arg0, final Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Vendor();

                    case NEW_BUILDER:
                        return new Builder();

                    case BUILD_MESSAGE_INFO: {
                        final Object[] objects = {
                                "id_",
                                "iabId_",
                                "name_",
                                "policyUrl_",
                                "consentables_",
                                "legintables_",
                                "extraId_",
                                "usesNonCookieAccess_",
                                "cookieMaxAgeSeconds_",
                                "flexibles_",
                                "googleAtpId_"
                        };

                        return newMessageInfo(
                                DEFAULT_INSTANCE,
                                "\0\13\0\0\1\f\13\0\3\0\1\13\2\13\3\u0208\4\u0208\5\u001d\6\u001d\7\u0208\t\u0007\n\2\u000b\u001d\f\13",
                                objects
                        );
                    }

                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;

                    case GET_PARSER: {
                        Parser<Vendor> parser = PARSER;

                        if (parser == null) {
                            synchronized (Vendor.class) {
                                parser = PARSER;

                                if (parser == null) {
                                    parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }

                        return parser;
                    }

                    case GET_MEMOIZED_IS_INITIALIZED:
                        return (byte) 1;

                    case SET_MEMOIZED_IS_INITIALIZED:
                        return null;
                }

                throw new UnsupportedOperationException();
            }

            @Override
            public int getId() {
                return id_;
            }

            @Override
            public int getIabId() {
                return iabId_;
            }

            @Override
            public String getName() {
                return name_;
            }

            @Override
            public ByteString getNameBytes() {
                return ByteString.copyFromUtf8(name_);
            }

            @Override
            public String getPolicyUrl() {
                return policyUrl_;
            }

            @Override
            public ByteString getPolicyUrlBytes() {
                return ByteString.copyFromUtf8(policyUrl_);
            }

            @Override
            public List<Integer> getConsentablesList() {
                return consentables_;
            }

            @Override
            public int getConsentablesCount() {
                return consentables_.size();
            }

            @Override
            public int getConsentables(final int index) {
                return consentables_.getInt(index);
            }

            @Override
            public List<Integer> getLegintablesList() {
                return legintables_;
            }

            @Override
            public int getLegintablesCount() {
                return legintables_.size();
            }

            @Override
            public int getLegintables(final int index) {
                return legintables_.getInt(index);
            }

            @Override
            public String getExtraId() {
                return extraId_;
            }

            @Override
            public ByteString getExtraIdBytes() {
                return ByteString.copyFromUtf8(extraId_);
            }

            @Override
            public boolean getUsesNonCookieAccess() {
                return usesNonCookieAccess_;
            }

            @Override
            public long getCookieMaxAgeSeconds() {
                return cookieMaxAgeSeconds_;
            }

            @Override
            public List<Integer> getFlexiblesList() {
                return flexibles_;
            }

            @Override
            public int getFlexiblesCount() {
                return flexibles_.size();
            }

            @Override
            public int getFlexibles(final int index) {
                return flexibles_.getInt(index);
            }

            @Override
            public int getGoogleAtpId() {
                return googleAtpId_;
            }

            public static final class Builder
                    extends GeneratedMessageLite.Builder<Vendor, Builder>
                    implements VendorOrBuilder {

                private Builder() {
                    super(DEFAULT_INSTANCE);
                }

                @Override
                public int getId() {
                    return instance.getId();
                }

                @Override
                public int getIabId() {
                    return instance.getIabId();
                }

                @Override
                public String getName() {
                    return instance.getName();
                }

                @Override
                public ByteString getNameBytes() {
                    return instance.getNameBytes();
                }

                @Override
                public String getPolicyUrl() {
                    return instance.getPolicyUrl();
                }

                @Override
                public ByteString getPolicyUrlBytes() {
                    return instance.getPolicyUrlBytes();
                }

                @Override
                public List<Integer> getConsentablesList() {
                    return Collections.unmodifiableList(
                            instance.getConsentablesList());
                }

                @Override
                public int getConsentablesCount() {
                    return instance.getConsentablesCount();
                }

                @Override
                public int getConsentables(final int index) {
                    return instance.getConsentables(index);
                }

                @Override
                public List<Integer> getLegintablesList() {
                    return Collections.unmodifiableList(
                            instance.getLegintablesList());
                }

                @Override
                public int getLegintablesCount() {
                    return instance.getLegintablesCount();
                }

                @Override
                public int getLegintables(final int index) {
                    return instance.getLegintables(index);
                }

                @Override
                public String getExtraId() {
                    return instance.getExtraId();
                }

                @Override
                public ByteString getExtraIdBytes() {
                    return instance.getExtraIdBytes();
                }

                @Override
                public boolean getUsesNonCookieAccess() {
                    return instance.getUsesNonCookieAccess();
                }

                @Override
                public long getCookieMaxAgeSeconds() {
                    return instance.getCookieMaxAgeSeconds();
                }

                @Override
                public List<Integer> getFlexiblesList() {
                    return Collections.unmodifiableList(
                            instance.getFlexiblesList());
                }

                @Override
                public int getFlexiblesCount() {
                    return instance.getFlexiblesCount();
                }

                @Override
                public int getFlexibles(final int index) {
                    return instance.getFlexibles(index);
                }

                @Override
                public int getGoogleAtpId() {
                    return instance.getGoogleAtpId();
                }

                public Builder addAllConsentables(final Iterable<? extends Integer> values) { copyOnWrite(); instance.addAllConsentables(values); return this; }
                public Builder addAllFlexibles(final Iterable<? extends Integer> values) { copyOnWrite(); instance.addAllFlexibles(values); return this; }
                public Builder addAllLegintables(final Iterable<? extends Integer> values) { copyOnWrite(); instance.addAllLegintables(values); return this; }
                public Builder addConsentables(final int value) { copyOnWrite(); instance.addConsentables(value); return this; }
                public Builder addFlexibles(final int value) { copyOnWrite(); instance.addFlexibles(value); return this; }
                public Builder addLegintables(final int value) { copyOnWrite(); instance.addLegintables(value); return this; }

                public Builder clearConsentables() { copyOnWrite(); instance.clearConsentables(); return this; }
                public Builder clearCookieMaxAgeSeconds() { copyOnWrite(); instance.clearCookieMaxAgeSeconds(); return this; }
                public Builder clearExtraId() { copyOnWrite(); instance.clearExtraId(); return this; }
                public Builder clearFlexibles() { copyOnWrite(); instance.clearFlexibles(); return this; }
                public Builder clearGoogleAtpId() { copyOnWrite(); instance.clearGoogleAtpId(); return this; }
                public Builder clearIabId() { copyOnWrite(); instance.clearIabId(); return this; }
                public Builder clearId() { copyOnWrite(); instance.clearId(); return this; }
                public Builder clearLegintables() { copyOnWrite(); instance.clearLegintables(); return this; }
                public Builder clearName() { copyOnWrite(); instance.clearName(); return this; }
                public Builder clearPolicyUrl() { copyOnWrite(); instance.clearPolicyUrl(); return this; }
                public Builder clearUsesNonCookieAccess() { copyOnWrite(); instance.clearUsesNonCookieAccess(); return this; }

                public Builder setConsentables(final int index, final int value) { copyOnWrite(); instance.setConsentables(index, value); return this; }
                public Builder setCookieMaxAgeSeconds(final long value) { copyOnWrite(); instance.setCookieMaxAgeSeconds(value); return this; }
                public Builder setExtraId(final String value) { copyOnWrite(); instance.setExtraId(value); return this; }
                public Builder setExtraIdBytes(final ByteString value) { copyOnWrite(); instance.setExtraIdBytes(value); return this; }
                public Builder setFlexibles(final int index, final int value) { copyOnWrite(); instance.setFlexibles(index, value); return this; }
                public Builder setGoogleAtpId(final int value) { copyOnWrite(); instance.setGoogleAtpId(value); return this; }
                public Builder setIabId(final int value) { copyOnWrite(); instance.setIabId(value); return this; }
                public Builder setId(final int value) { copyOnWrite(); instance.setId(value); return this; }
                public Builder setLegintables(final int index, final int value) { copyOnWrite(); instance.setLegintables(index, value); return this; }
                public Builder setName(final String value) { copyOnWrite(); instance.setName(value); return this; }
                public Builder setNameBytes(final ByteString value) { copyOnWrite(); instance.setNameBytes(value); return this; }
                public Builder setPolicyUrl(final String value) { copyOnWrite(); instance.setPolicyUrl(value); return this; }
                public Builder setPolicyUrlBytes(final ByteString value) { copyOnWrite(); instance.setPolicyUrlBytes(value); return this; }
                public Builder setUsesNonCookieAccess(final boolean value) { copyOnWrite(); instance.setUsesNonCookieAccess(value); return this; }
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(final Vendor prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static Vendor parseFrom(final ByteString data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE,
                        data
                );
            }

            public static Vendor parseFrom(
                    final ByteString data,
                    final ExtensionRegistryLite extensionRegistry
            ) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE,
                        data,
                        extensionRegistry
                );
            }

            public static Vendor parseFrom(final byte[] data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE,
                        data
                );
            }

            public static Vendor parseFrom(
                    final byte[] data,
                    final ExtensionRegistryLite extensionRegistry
            ) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE,
                        data,
                        extensionRegistry
                );
            }

            public static Vendor parseFrom(final InputStream input)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE,
                        input
                );
            }

            public static Vendor parseFrom(
                    final InputStream input,
                    final ExtensionRegistryLite extensionRegistry
            ) throws IOException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE,
                        input,
                        extensionRegistry
                );
            }

            public static Vendor parseDelimitedFrom(final InputStream input)
                    throws IOException {
                return GeneratedMessageLite.parseDelimitedFrom(
                        DEFAULT_INSTANCE,
                        input
                );
            }

            public static Vendor parseDelimitedFrom(
                    final InputStream input,
                    final ExtensionRegistryLite extensionRegistry
            ) throws IOException {
                return GeneratedMessageLite.parseDelimitedFrom(
                        DEFAULT_INSTANCE,
                        input,
                        extensionRegistry
                );
            }

            public static Vendor parseFrom(final CodedInputStream input)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE,
                        input
                );
            }

            public static Vendor parseFrom(
                    final CodedInputStream input,
                    final ExtensionRegistryLite extensionRegistry
            ) throws IOException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE,
                        input,
                        extensionRegistry
                );
            }

            public static Vendor parseFrom(final ByteBuffer data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE,
                        data
                );
            }

            public static Vendor parseFrom(
                    final ByteBuffer data,
                    final ExtensionRegistryLite extensionRegistry
            ) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE,
                        data,
                        extensionRegistry
                );
            }

            public static Parser<Vendor> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            public static Vendor getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            private static final Vendor DEFAULT_INSTANCE;

            static {
                DEFAULT_INSTANCE = new Vendor();

                GeneratedMessageLite.registerDefaultInstance(
                        Vendor.class,
                        DEFAULT_INSTANCE
                );
            }

            private void setId(final int value) {
                id_ = value;
            }

            private void setIabId(final int value) {
                iabId_ = value;
            }

            private void setName(final String value) {
                value.getClass();
                name_ = value;
            }

            private void setNameBytes(final ByteString value) {
                checkByteStringIsUtf8(value);
                name_ = value.toStringUtf8();
            }

            private void setPolicyUrl(final String value) {
                value.getClass();
                policyUrl_ = value;
            }

            private void setPolicyUrlBytes(final ByteString value) {
                checkByteStringIsUtf8(value);
                policyUrl_ = value.toStringUtf8();
            }

            private void setConsentables(final int index, final int value) { ensureConsentablesIsMutable(); consentables_.setInt(index, value); }
            private void addConsentables(final int value) { ensureConsentablesIsMutable(); consentables_.addInt(value); }
            private void addAllConsentables(final Iterable<? extends Integer> values) { ensureConsentablesIsMutable(); AbstractMessageLite.addAll(values, consentables_); }
            private void clearConsentables() { consentables_ = emptyIntList(); }
            private void ensureConsentablesIsMutable() { final Internal.IntList tmp = consentables_; if (!tmp.isModifiable()) { consentables_ = mutableCopy(tmp); } }

            private void setLegintables(final int index, final int value) { ensureLegintablesIsMutable(); legintables_.setInt(index, value); }
            private void addLegintables(final int value) { ensureLegintablesIsMutable(); legintables_.addInt(value); }
            private void addAllLegintables(final Iterable<? extends Integer> values) { ensureLegintablesIsMutable(); AbstractMessageLite.addAll(values, legintables_); }
            private void clearLegintables() { legintables_ = emptyIntList(); }
            private void ensureLegintablesIsMutable() { final Internal.IntList tmp = legintables_; if (!tmp.isModifiable()) { legintables_ = mutableCopy(tmp); } }

            private void setExtraId(final String value) { value.getClass(); extraId_ = value; }
            private void setExtraIdBytes(final ByteString value) { checkByteStringIsUtf8(value); extraId_ = value.toStringUtf8(); }
            private void clearExtraId() { extraId_ = getDefaultInstance().getExtraId(); }

            private void setUsesNonCookieAccess(final boolean value) { usesNonCookieAccess_ = value; }
            private void clearUsesNonCookieAccess() { usesNonCookieAccess_ = false; }

            private void setCookieMaxAgeSeconds(final long value) { cookieMaxAgeSeconds_ = value; }
            private void clearCookieMaxAgeSeconds() { cookieMaxAgeSeconds_ = 0L; }

            private void setFlexibles(final int index, final int value) { ensureFlexiblesIsMutable(); flexibles_.setInt(index, value); }
            private void addFlexibles(final int value) { ensureFlexiblesIsMutable(); flexibles_.addInt(value); }
            private void addAllFlexibles(final Iterable<? extends Integer> values) { ensureFlexiblesIsMutable(); AbstractMessageLite.addAll(values, flexibles_); }
            private void clearFlexibles() { flexibles_ = emptyIntList(); }
            private void ensureFlexiblesIsMutable() { final Internal.IntList tmp = flexibles_; if (!tmp.isModifiable()) { flexibles_ = mutableCopy(tmp); } }

            private void setGoogleAtpId(final int value) { googleAtpId_ = value; }
            private void clearGoogleAtpId() { googleAtpId_ = 0; }

            private void clearId() { id_ = 0; }
            private void clearIabId() { iabId_ = 0; }
            private void clearName() { name_ = getDefaultInstance().getName(); }
            private void clearPolicyUrl() { policyUrl_ = getDefaultInstance().getPolicyUrl(); }

            private static volatile Parser<Vendor> PARSER;
        }

    }

}
