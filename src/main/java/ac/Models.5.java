package ac;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Duration;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.Timestamp;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;

public final class Models {

  public static final class ConsentFloatingExtraPurpose extends
      GeneratedMessageLite<ConsentFloatingExtraPurpose, ConsentFloatingExtraPurpose.Builder> implements
      ConsentFloatingExtraPurposeOrBuilder {
    public static final int EXTERNAL_IDS_FIELD_NUMBER = 3;
    public static final int EXTRA_ID_FIELD_NUMBER = 1;
    public static final int GIVEN_AT_FIELD_NUMBER = 6;
    private static volatile Parser<ConsentFloatingExtraPurpose> PARSER;
    public static final int TYPE_FIELD_NUMBER = 2;
    public static final int UUID_FIELD_NUMBER = 7;
    public static final int VERSION_FIELD_NUMBER = 4;
    private static final ConsentFloatingExtraPurpose DEFAULT_INSTANCE = new ConsentFloatingExtraPurpose();
    private Timestamp givenAt_;
    private int type_;
    private int version_;
    private MapFieldLite<String, String> externalIds_ = MapFieldLite.emptyMapField();
    private String extraId_ = "";
    private String uuid_ = "";

    static {
      GeneratedMessageLite.registerDefaultInstance(ConsentFloatingExtraPurpose.class, DEFAULT_INSTANCE);
    }

    private ConsentFloatingExtraPurpose() {
    }

    private MapFieldLite<String, String> internalGetMutableExternalIds() {
      if (!externalIds_.isMutable()) {
        externalIds_ = externalIds_.mutableCopy();
      }
      return externalIds_;
    }

    private void mergeGivenAt(Timestamp value) {
      value.getClass();
      if (givenAt_ != null &&
          givenAt_ != Timestamp.getDefaultInstance()) {
        givenAt_ =
            Timestamp.newBuilder(givenAt_).mergeFrom(value).buildPartial();
      } else {
        givenAt_ = value;
      }
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }

    public static ConsentFloatingExtraPurpose parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ConsentFloatingExtraPurpose parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    private void setExtraId(
        String value) {
      value.getClass();

      extraId_ = value;
    }

    private void setExtraIdBytes(
        ByteString value) {
      AbstractMessageLite.checkByteStringIsUtf8(value);
      extraId_ = value.toStringUtf8();
    }

    private void setGivenAt(Timestamp value) {
      value.getClass();
      givenAt_ = value;
    }

    private void setUuid(
        String value) {
      value.getClass();

      uuid_ = value;
    }

    private void setUuidBytes(
        ByteString value) {
      AbstractMessageLite.checkByteStringIsUtf8(value);
      uuid_ = value.toStringUtf8();
    }

    @Override
    public boolean containsExternalIds(String key) {
      key.getClass();
      return internalGetExternalIds().containsKey(key);
    }

    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ConsentFloatingExtraPurpose();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
              "extraId_",
              "type_",
              "externalIds_",
              ExternalIdsDefaultEntryHolder.defaultEntry,
              "version_",
              "givenAt_",
              "uuid_",
          };
          String info =
              "\u0000\u0006\u0000\u0000\u0001\u0007\u0006\u0001\u0000\u0000\u0001\u0208\u0002\f\u00032" +
              "\u0004\u000b\u0006\t\u0007\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Created lazily, once per class.
          Parser<ConsentFloatingExtraPurpose> parser = PARSER;
          if (parser == null) {
            synchronized (ConsentFloatingExtraPurpose.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ConsentFloatingExtraPurpose>(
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
        default:
          throw new UnsupportedOperationException();
      }
    }

    @Override
    public Map<String, String> getExternalIdsMap() {
      return Collections.unmodifiableMap(
          internalGetExternalIds());
    }

    @Override
    public String getExternalIdsOrDefault(
        String key,
        String defaultValue) {
      key.getClass();
      Map<String, String> map = internalGetExternalIds();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    @Override
    public String getExternalIdsOrThrow(
        String key) {
      key.getClass();
      Map<String, String> map = internalGetExternalIds();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    @Override
    public ConsentFloatingExtraPurposeType getType() {
      ConsentFloatingExtraPurposeType result = ConsentFloatingExtraPurposeType.forNumber(type_);
      return result == null ? ConsentFloatingExtraPurposeType.UNRECOGNIZED : result;
    }

    public static Builder newBuilder(ConsentFloatingExtraPurpose prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static ConsentFloatingExtraPurpose parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ConsentFloatingExtraPurpose parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ConsentFloatingExtraPurpose parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static ConsentFloatingExtraPurpose parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ConsentFloatingExtraPurpose parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static ConsentFloatingExtraPurpose parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ConsentFloatingExtraPurpose parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static ConsentFloatingExtraPurpose parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ConsentFloatingExtraPurpose parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static ConsentFloatingExtraPurpose parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    private void clearExtraId() {

      extraId_ = getDefaultInstance().getExtraId();
    }

    private void clearGivenAt() {
      givenAt_ = null;
    }

    private void clearType() {

      type_ = 0;
    }

    private void clearUuid() {

      uuid_ = getDefaultInstance().getUuid();
    }

    private void clearVersion() {

      version_ = 0;
    }

    public static ConsentFloatingExtraPurpose getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private Map<String, String> getMutableExternalIdsMap() {
      return internalGetMutableExternalIds();
    }

    private MapFieldLite<String, String> internalGetExternalIds() {
      return externalIds_;
    }

    public static Parser<ConsentFloatingExtraPurpose> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    private void setType(ConsentFloatingExtraPurposeType value) {
      type_ = value.getNumber();
    }

    private void setTypeValue(int value) {
      type_ = value;
    }

    private void setVersion(int value) {

      version_ = value;
    }

    @Deprecated
    @Override
    public Map<String, String> getExternalIds() {
      return getExternalIdsMap();
    }

    @Override
    public int getExternalIdsCount() {
      return internalGetExternalIds().size();
    }

    @Override
    public String getExtraId() {
      return extraId_;
    }

    @Override
    public ByteString
        getExtraIdBytes() {
      return ByteString.copyFromUtf8(extraId_);
    }

    @Override
    public Timestamp getGivenAt() {
      return givenAt_ == null ? Timestamp.getDefaultInstance() : givenAt_;
    }

    @Override
    public int getTypeValue() {
      return type_;
    }

    @Override
    public String getUuid() {
      return uuid_;
    }

    @Override
    public ByteString
        getUuidBytes() {
      return ByteString.copyFromUtf8(uuid_);
    }

    @Override
    public int getVersion() {
      return version_;
    }

    @Override
    public boolean hasGivenAt() {
      return givenAt_ != null;
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
            ConsentFloatingExtraPurpose, Builder> implements
        ConsentFloatingExtraPurposeOrBuilder {

      public Builder clearExternalIds() {
        copyOnWrite();
        instance.getMutableExternalIdsMap().clear();
        return this;
      }

      public Builder clearExtraId() {
        copyOnWrite();
        instance.clearExtraId();
        return this;
      }

      public Builder clearGivenAt() {
        copyOnWrite();
        instance.clearGivenAt();
        return this;
      }

      public Builder clearType() {
        copyOnWrite();
        instance.clearType();
        return this;
      }

      public Builder clearUuid() {
        copyOnWrite();
        instance.clearUuid();
        return this;
      }

      public Builder clearVersion() {
        copyOnWrite();
        instance.clearVersion();
        return this;
      }

      @Override
      public boolean containsExternalIds(String key) {
        key.getClass();
        return instance.getExternalIdsMap().containsKey(key);
      }

      @Override
      public Map<String, String> getExternalIdsMap() {
        return Collections.unmodifiableMap(
            instance.getExternalIdsMap());
      }

      @Override
      public String getExternalIdsOrDefault(
          String key,
          String defaultValue) {
        key.getClass();
        Map<String, String> map = instance.getExternalIdsMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }

      @Override
      public String getExternalIdsOrThrow(
          String key) {
        key.getClass();
        Map<String, String> map = instance.getExternalIdsMap();
        if (!map.containsKey(key)) {
          throw new IllegalArgumentException();
        }
        return map.get(key);
      }

      public Builder mergeGivenAt(Timestamp value) {
        copyOnWrite();
        instance.mergeGivenAt(value);
        return this;
      }

      public Builder putAllExternalIds(
          Map<String, String> values) {
        copyOnWrite();
        instance.getMutableExternalIdsMap().putAll(values);
        return this;
      }

      public Builder putExternalIds(
          String key,
          String value) {
        key.getClass();
        value.getClass();
        copyOnWrite();
        instance.getMutableExternalIdsMap().put(key, value);
        return this;
      }

      public Builder removeExternalIds(
          String key) {
        key.getClass();
        copyOnWrite();
        instance.getMutableExternalIdsMap().remove(key);
        return this;
      }

      public Builder setExtraId(
          String value) {
        copyOnWrite();
        instance.setExtraId(value);
        return this;
      }

      public Builder setExtraIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setExtraIdBytes(value);
        return this;
      }

      public Builder setGivenAt(Timestamp value) {
        copyOnWrite();
        instance.setGivenAt(value);
        return this;
      }

      public Builder setType(ConsentFloatingExtraPurposeType value) {
        copyOnWrite();
        instance.setType(value);
        return this;
      }

      public Builder setTypeValue(int value) {
        copyOnWrite();
        instance.setTypeValue(value);
        return this;
      }

      public Builder setUuid(
          String value) {
        copyOnWrite();
        instance.setUuid(value);
        return this;
      }

      public Builder setUuidBytes(
          ByteString value) {
        copyOnWrite();
        instance.setUuidBytes(value);
        return this;
      }

      public Builder setVersion(int value) {
        copyOnWrite();
        instance.setVersion(value);
        return this;
      }

      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public Builder setGivenAt(
          Timestamp.Builder builderForValue) {
        copyOnWrite();
        instance.setGivenAt(builderForValue.build());
        return this;
      }

      @Deprecated
      @Override
      public Map<String, String> getExternalIds() {
        return getExternalIdsMap();
      }

      @Override
      public int getExternalIdsCount() {
        return instance.getExternalIdsMap().size();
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

      @Override
      public Timestamp getGivenAt() {
        return instance.getGivenAt();
      }

      @Override
      public ConsentFloatingExtraPurposeType getType() {
        return instance.getType();
      }

      @Override
      public int getTypeValue() {
        return instance.getTypeValue();
      }

      @Override
      public String getUuid() {
        return instance.getUuid();
      }

      @Override
      public ByteString
          getUuidBytes() {
        return instance.getUuidBytes();
      }

      @Override
      public int getVersion() {
        return instance.getVersion();
      }

      @Override
      public boolean hasGivenAt() {
        return instance.hasGivenAt();
      }
    }

    private static final class ExternalIdsDefaultEntryHolder {
      static final MapEntryLite<
          String, String> defaultEntry =
              MapEntryLite
              .newDefaultInstance(
                  WireFormat.FieldType.STRING,
                  "",
                  WireFormat.FieldType.STRING,
                  "");
    }
  }

  public interface ConsentFloatingExtraPurposeOrBuilder extends
      MessageLiteOrBuilder {

    boolean containsExternalIds(String key);

    @Deprecated
    Map<String, String> getExternalIds();

    int getExternalIdsCount();

    Map<String, String> getExternalIdsMap();

    String getExternalIdsOrDefault(String key, String defaultValue);

    String getExternalIdsOrThrow(String key);

    String getExtraId();

    ByteString getExtraIdBytes();

    Timestamp getGivenAt();

    ConsentFloatingExtraPurposeType getType();

    int getTypeValue();

    String getUuid();

    ByteString getUuidBytes();

    int getVersion();

    boolean hasGivenAt();
  }

  public static final class Consent extends
      GeneratedMessageLite<
          Consent, Consent.Builder> implements
      ConsentOrBuilder {
    public static final int BLOCK_ID_FIELD_NUMBER = 18;
    public static final int CMP_HASH_FIELD_NUMBER = 14;
    public static final int CMP_HASH_VERSION_FIELD_NUMBER = 15;
    public static final int CMP_VERSION_FIELD_NUMBER = 10;
    public static final int CONSENT_EXPIRATION_FIELD_NUMBER = 21;
    public static final int EXTERNAL_IDS_FIELD_NUMBER = 16;
    public static final int GIVEN_AT_FIELD_NUMBER = 12;
    public static final int IAB_CS_FIELD_NUMBER = 1;
    public static final int ORIGIN_FIELD_NUMBER = 20;
    private static volatile Parser<Consent> PARSER;
    public static final int PURPOSES_FIELD_NUMBER = 3;
    public static final int PURPOSES_LEGINT_FIELD_NUMBER = 4;
    public static final int SPECIAL_FEATURES_FIELD_NUMBER = 2;
    public static final int TRANSACTION_ID_FIELD_NUMBER = 17;
    public static final int TYPE_FIELD_NUMBER = 13;
    public static final int UUID_FIELD_NUMBER = 11;
    public static final int VENDORS_FIELD_NUMBER = 5;
    public static final int VENDORS_LEGINT_FIELD_NUMBER = 6;
    private static final Consent DEFAULT_INSTANCE = new Consent();
    private int cmpHashVersion_;
    private int cmpVersion_;
    private Duration consentExpiration_;
    private Timestamp givenAt_;
    private int type_;
    private MapFieldLite<String, String> externalIds_ = MapFieldLite.emptyMapField();
    private String iabCs_ = "";
    private Internal.IntList specialFeatures_ = GeneratedMessageLite.emptyIntList();
    private Internal.IntList purposes_ = GeneratedMessageLite.emptyIntList();
    private Internal.IntList purposesLegint_ = GeneratedMessageLite.emptyIntList();
    private Internal.IntList vendors_ = GeneratedMessageLite.emptyIntList();
    private Internal.IntList vendorsLegint_ = GeneratedMessageLite.emptyIntList();
    private String uuid_ = "";
    private String cmpHash_ = "";
  }
}
