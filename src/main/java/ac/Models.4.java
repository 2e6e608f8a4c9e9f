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
import java.util.List;

public final class Models {

    public static final class Vendorlist extends GeneratedMessageLite<Vendorlist, Vendorlist.Builder>
            implements VendorlistOrBuilder {
        private static volatile Parser<Vendorlist> PARSER;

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

        public static final class Consentable extends
                GeneratedMessageLite<Consentable, Consentable.Builder> implements
                ConsentableOrBuilder {
            private static volatile Parser<Consentable> PARSER;
            private static final Consentable DEFAULT_INSTANCE = new Consentable();

            static {
                GeneratedMessageLite.registerDefaultInstance(Consentable.class, DEFAULT_INSTANCE);
            }

            private Consentable() {
            }

            public enum EnumConsentableType
                    implements Internal.EnumLite {
                PURPOSE(0),
                FEATURE(1),
                SPECIAL_FEATURE(2),
                SPECIAL_PURPOSE(3),
                UNRECOGNIZED(-1),
                ;

                public static final int PURPOSE_VALUE = 0;
                public static final int FEATURE_VALUE = 1;
                public static final int SPECIAL_FEATURE_VALUE = 2;
                public static final int SPECIAL_PURPOSE_VALUE = 3;


                @Override
                public final int getNumber() {
                    if (this == UNRECOGNIZED) {
                        throw new IllegalArgumentException(
                                "Can't get the number of an unknown enum value.");
                    }
                    return value;
                }

                @Deprecated
                public static EnumConsentableType valueOf(int value) {
                    return forNumber(value);
                }

                public static EnumConsentableType forNumber(int value) {
                    switch (value) {
                        case 0: return PURPOSE;
                        case 1: return FEATURE;
                        case 2: return SPECIAL_FEATURE;
                        case 3: return SPECIAL_PURPOSE;
                        default: return null;
                    }
                }

                public static Internal.EnumLiteMap<EnumConsentableType>
                internalGetValueMap() {
                    return internalValueMap;
                }
                private static final Internal.EnumLiteMap<
                        EnumConsentableType> internalValueMap =
                        new Internal.EnumLiteMap<EnumConsentableType>() {
                            @Override
                            public EnumConsentableType findValueByNumber(int number) {
                                return EnumConsentableType.forNumber(number);
                            }
                        };

                public static Internal.EnumVerifier
                internalGetVerifier() {
                    return EnumConsentableTypeVerifier.INSTANCE;
                }

                private static final class EnumConsentableTypeVerifier
                        implements Internal.EnumVerifier {
                    static final Internal.EnumVerifier
                            INSTANCE = new EnumConsentableTypeVerifier();
                    @Override
                    public boolean isInRange(int number) {
                        return EnumConsentableType.forNumber(number) != null;
                    }
                };

                private final int value;

                EnumConsentableType(int value) {
                    this.value = value;
                }
            }

            public static final int ID_FIELD_NUMBER = 1;
            private int id_;
            @Override
            public int getId() {
                return id_;
            }
            private void setId(int value) {
                id_ = value;
            }
            private void clearId() {
                id_ = 0;
            }

            public static final int IAB_ID_FIELD_NUMBER = 2;
            private int iabId_;
            @Override
            public int getIabId() {
                return iabId_;
            }
            private void setIabId(int value) {
                iabId_ = value;
            }
            private void clearIabId() {
                iabId_ = 0;
            }

            public static final int NAME_FIELD_NUMBER = 3;
            private I18NString name_;
            @Override
            public boolean hasName() {
                return name_ != null;
            }
            @Override
            public I18NString getName() {
                return name_ == null ? I18NString.getDefaultInstance() : name_;
            }
            private void setName(I18NString value) {
                value.getClass();
                name_ = value;
            }
            private void mergeName(I18NString value) {
                value.getClass();
                if (name_ != null &&
                        name_ != I18NString.getDefaultInstance()) {
                    name_ =
                        I18NString.newBuilder(name_).mergeFrom(value).buildPartial();
                } else {
                    name_ = value;
                }
            }
            private void clearName() {
                name_ = null;
            }

            public static final int DESCRIPTION_FIELD_NUMBER = 4;
            private I18NString description_;
            @Override
            public boolean hasDescription() {
                return description_ != null;
            }
            @Override
            public I18NString getDescription() {
                return description_ == null ? I18NString.getDefaultInstance() : description_;
            }
            private void setDescription(I18NString value) {
                value.getClass();
                description_ = value;
            }
            private void mergeDescription(I18NString value) {
                value.getClass();
                if (description_ != null &&
                        description_ != I18NString.getDefaultInstance()) {
                    description_ =
                        I18NString.newBuilder(description_).mergeFrom(value).buildPartial();
                } else {
                    description_ = value;
                }
            }
            private void clearDescription() {
                description_ = null;
            }

            public static final int DESCRIPTION_LEGAL_FIELD_NUMBER = 5;
            private I18NString descriptionLegal_;
            @Override
            public boolean hasDescriptionLegal() {
                return descriptionLegal_ != null;
            }
            @Override
            public I18NString getDescriptionLegal() {
                return descriptionLegal_ == null ? I18NString.getDefaultInstance() : descriptionLegal_;
            }
            private void setDescriptionLegal(I18NString value) {
                value.getClass();
                descriptionLegal_ = value;
            }
            private void mergeDescriptionLegal(I18NString value) {
                value.getClass();
                if (descriptionLegal_ != null &&
                        descriptionLegal_ != I18NString.getDefaultInstance()) {
                    descriptionLegal_ =
                        I18NString.newBuilder(descriptionLegal_).mergeFrom(value).buildPartial();
                } else {
                    descriptionLegal_ = value;
                }
            }
            private void clearDescriptionLegal() {
                descriptionLegal_ = null;
            }

            public static final int TYPE_FIELD_NUMBER = 6;
            private int type_;
            @Override
            public int getTypeValue() {
                return type_;
            }
            @Override
            public EnumConsentableType getType() {
                EnumConsentableType result = EnumConsentableType.forNumber(type_);
                return result == null ? EnumConsentableType.UNRECOGNIZED : result;
            }
            private void setTypeValue(int value) {
                type_ = value;
            }
            private void setType(EnumConsentableType value) {
                type_ = value.getNumber();
            }
            private void clearType() {
                type_ = 0;
            }

            public static final int EXTRA_ID_FIELD_NUMBER = 7;
            private String extraId_ = "";
            @Override
            public String getExtraId() {
                return extraId_;
            }
            @Override
            public ByteString
            getExtraIdBytes() {
                return ByteString.copyFromUtf8(extraId_);
            }
            private void setExtraId(
                    String value) {
                value.getClass();

                extraId_ = value;
            }
            private void clearExtraId() {

                extraId_ = getDefaultInstance().getExtraId();
            }
            private void setExtraIdBytes(
                    ByteString value) {
                AbstractMessageLite.checkByteStringIsUtf8(value);
                extraId_ = value.toStringUtf8();

            }

            public static Consentable parseFrom(
                    ByteString data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            }
            public static Consentable parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static Consentable parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            }
            public static Consentable parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static Consentable parseFrom(InputStream input)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            }
            public static Consentable parseFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static Consentable parseDelimitedFrom(InputStream input)
                    throws IOException {
                return GeneratedMessageLite.parseDelimitedFrom(
                        DEFAULT_INSTANCE, input);
            }
            public static Consentable parseDelimitedFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseDelimitedFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static Consentable parseFrom(
                    ByteBuffer data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            }
            public static Consentable parseFrom(
                    ByteBuffer data,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Consentable parseFrom(
                    CodedInputStream input)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            }
            public static Consentable parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }
            public static Builder newBuilder(Consentable prototype) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static final class Builder extends
                GeneratedMessageLite.Builder<
                    Consentable, Builder> implements
                ConsentableOrBuilder {
                private Builder() {
                    super(DEFAULT_INSTANCE);
                }


                @Override
                public int getId() {
                    return instance.getId();
                }
                public Builder setId(int value) {
                    copyOnWrite();
                    instance.setId(value);
                    return this;
                }
                public Builder clearId() {
                    copyOnWrite();
                    instance.clearId();
                    return this;
                }

                @Override
                public int getIabId() {
                    return instance.getIabId();
                }
                public Builder setIabId(int value) {
                    copyOnWrite();
                    instance.setIabId(value);
                    return this;
                }
                public Builder clearIabId() {
                    copyOnWrite();
                    instance.clearIabId();
                    return this;
                }

                @Override
                public boolean hasName() {
                    return instance.hasName();
                }
                @Override
                public I18NString getName() {
                    return instance.getName();
                }
                public Builder setName(I18NString value) {
                    copyOnWrite();
                    instance.setName(value);
                    return this;
                }
                public Builder setName(
                        I18NString.Builder builderForValue) {
                    copyOnWrite();
                    instance.setName(builderForValue.build());
                    return this;
                }
                public Builder mergeName(I18NString value) {
                    copyOnWrite();
                    instance.mergeName(value);
                    return this;
                }
                public Builder clearName() {
                    copyOnWrite();
                    instance.clearName();
                    return this;
                }

                @Override
                public boolean hasDescription() {
                    return instance.hasDescription();
                }
                @Override
                public I18NString getDescription() {
                    return instance.getDescription();
                }
                public Builder setDescription(I18NString value) {
                    copyOnWrite();
                    instance.setDescription(value);
                    return this;
                }
                public Builder setDescription(
                        I18NString.Builder builderForValue) {
                    copyOnWrite();
                    instance.setDescription(builderForValue.build());
                    return this;
                }
                public Builder mergeDescription(I18NString value) {
                    copyOnWrite();
                    instance.mergeDescription(value);
                    return this;
                }
                public Builder clearDescription() {
                    copyOnWrite();
                    instance.clearDescription();
                    return this;
                }

                @Override
                public boolean hasDescriptionLegal() {
                    return instance.hasDescriptionLegal();
                }
                @Override
                public I18NString getDescriptionLegal() {
                    return instance.getDescriptionLegal();
                }
                public Builder setDescriptionLegal(I18NString value) {
                    copyOnWrite();
                    instance.setDescriptionLegal(value);
                    return this;
                }
                public Builder setDescriptionLegal(
                        I18NString.Builder builderForValue) {
                    copyOnWrite();
                    instance.setDescriptionLegal(builderForValue.build());
                    return this;
                }
                public Builder mergeDescriptionLegal(I18NString value) {
                    copyOnWrite();
                    instance.mergeDescriptionLegal(value);
                    return this;
                }
                public Builder clearDescriptionLegal() {
                    copyOnWrite();
                    instance.clearDescriptionLegal();
                    return this;
                }

                @Override
                public int getTypeValue() {
                    return instance.getTypeValue();
                }
                public Builder setTypeValue(int value) {
                    copyOnWrite();
                    instance.setTypeValue(value);
                    return this;
                }
                @Override
                public EnumConsentableType getType() {
                    return instance.getType();
                }
                public Builder setType(EnumConsentableType value) {
                    copyOnWrite();
                    instance.setType(value);
                    return this;
                }
                public Builder clearType() {
                    copyOnWrite();
                    instance.clearType();
                    return this;
                }

                @Override
                public String getExtraId() {
                    return instance.getExtraId();
                }
                @Override
                public ByteString
                getExtraIdBytes() {
                    return instance.getExtraIdBytes();
                }
                public Builder setExtraId(
                        String value) {
                    copyOnWrite();
                    instance.setExtraId(value);
                    return this;
                }
                public Builder clearExtraId() {
                    copyOnWrite();
                    instance.clearExtraId();
                    return this;
                }
                public Builder setExtraIdBytes(
                        ByteString value) {
                    copyOnWrite();
                    instance.setExtraIdBytes(value);
                    return this;
                }
            }
            @Override
            @SuppressWarnings({"unchecked", "fallthrough"})
            protected final Object dynamicMethod(
                    MethodToInvoke method,
                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                    return new Consentable();
                }
                    case NEW_BUILDER: {
                        return new Builder();
                    }
                    case BUILD_MESSAGE_INFO: {
                            Object[] objects = new Object[] {
                                "id_",
                                "iabId_",
                                "name_",
                                "description_",
                                "descriptionLegal_",
                                "type_",
                                "extraId_",
                            };
                            // Field layout descriptor read by the lite runtime
                            String info =
                                "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u000b\u0002\u000b" +
                                "\u0003\t\u0004\t\u0005\t\u0006\f\u0007\u0208";
                            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                    case GET_DEFAULT_INSTANCE: {
                        return DEFAULT_INSTANCE;
                    }
                    case GET_PARSER: {
                        Parser<Consentable> parser = PARSER;
                        if (parser == null) {
                            synchronized (Consentable.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser =
                                        new DefaultInstanceBasedParser<Consentable>(
                                            DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    }
                    case GET_MEMOIZED_IS_INITIALIZED: {
                        return (byte) 1;
                    }
                    case SET_MEMOIZED_IS_INITIALIZED: {
                        return null;
                    }
                }
                throw new UnsupportedOperationException();
            }

            public static Consentable getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<Consentable> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }
        }

        public interface ConsentableOrBuilder extends
            MessageLiteOrBuilder {

            I18NString getDescription();

            I18NString getDescriptionLegal();

            String getExtraId();

            ByteString
                getExtraIdBytes();

            int getIabId();

            int getId();

            I18NString getName();

            Consentable.EnumConsentableType getType();

            int getTypeValue();

            boolean hasDescription();

            boolean hasDescriptionLegal();

            boolean hasName();
        }
    }

    public interface VendorlistOrBuilder extends
        MessageLiteOrBuilder {

        int getConsentLifetime();

        Vendorlist.Consentable getConsentables(int index);

        int getConsentablesCount();

        List<Vendorlist.Consentable> getConsentablesList();

        int getGeolocAd(int index);

        int getGeolocAdCount();

        List<Integer> getGeolocAdList();

        int getGeolocMarket(int index);

        int getGeolocMarketCount();

        List<Integer> getGeolocMarketList();

        String getGoogleProviders();

        ByteString getGoogleProvidersBytes();

        int getIabGvl();

        String getPublisherCc();

        ByteString getPublisherCcBytes();

        String getPublisherRestrictions();

        ByteString getPublisherRestrictionsBytes();

        boolean getRemoveLegintables();

        Vendorlist.Stack getStacks(int index);

        int getStacksCount();

        List<Vendorlist.Stack> getStacksList();

        int getTcfPolicyVersion();

        Vendorlist.Vendor getVendors(int index);

        int getVendorsCount();

        List<Vendorlist.Vendor> getVendorsList();
    }
}
