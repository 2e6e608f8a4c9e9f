package ac;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Models {

  public static final class Consent extends
      com.google.protobuf.GeneratedMessageLite<
          Consent, Consent.Builder> implements
      ConsentOrBuilder {
    private Consent() {
      iabCs_ = "";
      specialFeatures_ = emptyIntList();
      purposes_ = emptyIntList();
      purposesLegint_ = emptyIntList();
      vendors_ = emptyIntList();
      vendorsLegint_ = emptyIntList();
      uuid_ = "";
      cmpHash_ = "";
      externalIds_ = com.google.protobuf.MapFieldLite.emptyMapField();
      transactionId_ = "";
      blockId_ = "";
      origin_ = "";
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Consent();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "iabCs_",
              "specialFeatures_",
              "purposes_",
              "purposesLegint_",
              "vendors_",
              "vendorsLegint_",
              "cmpVersion_",
              "uuid_",
              "givenAt_",
              "type_",
              "cmpHash_",
              "cmpHashVersion_",
              "externalIds_",
              ExternalIdsDefaultEntryHolder.defaultEntry,
              "transactionId_",
              "blockId_",
              "origin_",
              "consentExpiration_",
            };
            String info =
                "\u0000\u0011\u0000\u0000\u0001\u0015\u0011\u0001\u0005\u0000\u0001\u0208\u0002" +
                "\u001d\u0003\u001d\u0004\u001d\u0005\u001d\u0006\u001d\n\u000b\u000b\u0208\f\t" +
                "\r\f\u000e\u0208\u000f\u000b\u00102\u0011\u0208\u0012\u0208\u0014\u0208\u0015\t";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<Consent> parser = PARSER;
          if (parser == null) {
            synchronized (Consent.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Consent>(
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

    private String iabCs_;

    public String getIabCs() {
      return iabCs_;
    }

    public com.google.protobuf.ByteString
        getIabCsBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(iabCs_);
    }

    private void setIabCs(
        String value) {
        value.getClass();
      iabCs_ = value;
    }

    private void clearIabCs() {

      iabCs_ = getDefaultInstance().getIabCs();
    }

    private void setIabCsBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      iabCs_ = value.toStringUtf8();

    }

    private Internal.IntList specialFeatures_;
    public List<Integer>
        getSpecialFeaturesList() {
      return specialFeatures_;
    }
    public int getSpecialFeaturesCount() {
      return specialFeatures_.size();
    }
    public int getSpecialFeatures(int index) {
      return specialFeatures_.getInt(index);
    }
    private void ensureSpecialFeaturesIsMutable() {
      Internal.IntList tmp = specialFeatures_;
      if (!tmp.isModifiable()) {
        specialFeatures_ =
            GeneratedMessageLite.mutableCopy(tmp);
       }
    }
    private void setSpecialFeatures(
        int index, int value) {
      ensureSpecialFeaturesIsMutable();
      specialFeatures_.setInt(index, value);
    }
    private void addSpecialFeatures(int value) {
      ensureSpecialFeaturesIsMutable();
      specialFeatures_.addInt(value);
    }
    private void addAllSpecialFeatures(
        Iterable<? extends Integer> values) {
      ensureSpecialFeaturesIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, specialFeatures_);
    }
    private void clearSpecialFeatures() {
      specialFeatures_ = emptyIntList();
    }

    private Internal.IntList purposes_;
    public List<Integer>
        getPurposesList() {
      return purposes_;
    }
    public int getPurposesCount() {
      return purposes_.size();
    }
    public int getPurposes(int index) {
      return purposes_.getInt(index);
    }
    private void ensurePurposesIsMutable() {
      Internal.IntList tmp = purposes_;
      if (!tmp.isModifiable()) {
        purposes_ =
            GeneratedMessageLite.mutableCopy(tmp);
       }
    }
    private void setPurposes(
        int index, int value) {
      ensurePurposesIsMutable();
      purposes_.setInt(index, value);
    }
    private void addPurposes(int value) {
      ensurePurposesIsMutable();
      purposes_.addInt(value);
    }
    private void addAllPurposes(
        Iterable<? extends Integer> values) {
      ensurePurposesIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, purposes_);
    }
    private void clearPurposes() {
      purposes_ = emptyIntList();
    }

    private Internal.IntList purposesLegint_;
    public List<Integer>
        getPurposesLegintList() {
      return purposesLegint_;
    }
    public int getPurposesLegintCount() {
      return purposesLegint_.size();
    }
    public int getPurposesLegint(int index) {
      return purposesLegint_.getInt(index);
    }
    private void ensurePurposesLegintIsMutable() {
      Internal.IntList tmp = purposesLegint_;
      if (!tmp.isModifiable()) {
        purposesLegint_ =
            GeneratedMessageLite.mutableCopy(tmp);
       }
    }
    private void setPurposesLegint(
        int index, int value) {
      ensurePurposesLegintIsMutable();
      purposesLegint_.setInt(index, value);
    }
    private void addPurposesLegint(int value) {
      ensurePurposesLegintIsMutable();
      purposesLegint_.addInt(value);
    }
    private void addAllPurposesLegint(
        Iterable<? extends Integer> values) {
      ensurePurposesLegintIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, purposesLegint_);
    }
    private void clearPurposesLegint() {
      purposesLegint_ = emptyIntList();
    }

    private Internal.IntList vendors_;
    public List<Integer>
        getVendorsList() {
      return vendors_;
    }
    public int getVendorsCount() {
      return vendors_.size();
    }
    public int getVendors(int index) {
      return vendors_.getInt(index);
    }
    private void ensureVendorsIsMutable() {
      Internal.IntList tmp = vendors_;
      if (!tmp.isModifiable()) {
        vendors_ =
            GeneratedMessageLite.mutableCopy(tmp);
       }
    }
    private void setVendors(
        int index, int value) {
      ensureVendorsIsMutable();
      vendors_.setInt(index, value);
    }
    private void addVendors(int value) {
      ensureVendorsIsMutable();
      vendors_.addInt(value);
    }
    private void addAllVendors(
        Iterable<? extends Integer> values) {
      ensureVendorsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, vendors_);
    }
    private void clearVendors() {
      vendors_ = emptyIntList();
    }

    private Internal.IntList vendorsLegint_;
    public List<Integer>
        getVendorsLegintList() {
      return vendorsLegint_;
    }
    public int getVendorsLegintCount() {
      return vendorsLegint_.size();
    }
    public int getVendorsLegint(int index) {
      return vendorsLegint_.getInt(index);
    }
    private void ensureVendorsLegintIsMutable() {
      Internal.IntList tmp = vendorsLegint_;
      if (!tmp.isModifiable()) {
        vendorsLegint_ =
            GeneratedMessageLite.mutableCopy(tmp);
       }
    }
    private void setVendorsLegint(
        int index, int value) {
      ensureVendorsLegintIsMutable();
      vendorsLegint_.setInt(index, value);
    }
    private void addVendorsLegint(int value) {
      ensureVendorsLegintIsMutable();
      vendorsLegint_.addInt(value);
    }
    private void addAllVendorsLegint(
        Iterable<? extends Integer> values) {
      ensureVendorsLegintIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, vendorsLegint_);
    }
    private void clearVendorsLegint() {
      vendorsLegint_ = emptyIntList();
    }

    private int cmpVersion_;

    public int getCmpVersion() {
      return cmpVersion_;
    }

    private void setCmpVersion(int value) {

      cmpVersion_ = value;
    }

    private void clearCmpVersion() {

      cmpVersion_ = 0;
    }

    private String uuid_;

    public String getUuid() {
      return uuid_;
    }

    public com.google.protobuf.ByteString
        getUuidBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(uuid_);
    }

    private void setUuid(
        String value) {
        value.getClass();
      uuid_ = value;
    }

    private void clearUuid() {

      uuid_ = getDefaultInstance().getUuid();
    }

    private void setUuidBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      uuid_ = value.toStringUtf8();

    }

    private com.google.protobuf.Timestamp givenAt_;

    public boolean hasGivenAt() {
      return givenAt_ != null;
    }

    public com.google.protobuf.Timestamp getGivenAt() {
      return givenAt_ == null ? com.google.protobuf.Timestamp.getDefaultInstance() : givenAt_;
    }

    private void setGivenAt(com.google.protobuf.Timestamp value) {
      value.getClass();
    givenAt_ = value;
    
    }

    private void mergeGivenAt(com.google.protobuf.Timestamp value) {
      value.getClass();
    if (givenAt_ != null &&
        givenAt_ != com.google.protobuf.Timestamp.getDefaultInstance()) {
      givenAt_ =
        com.google.protobuf.Timestamp.newBuilder(givenAt_).mergeFrom(value).buildPartial();
    } else {
      givenAt_ = value;
    }
    
  }

    private void clearGivenAt() {  givenAt_ = null;
    
    }

    private int type_;

    public int getTypeValue() {
      return type_;
    }
    private void setTypeValue(int value) {
      type_ = value;
    }

    public Consent.EnumConsentType getType() {
      Consent.EnumConsentType result = Consent.EnumConsentType.forNumber(type_);
      return result == null ? Consent.EnumConsentType.UNRECOGNIZED : result;
    }
    private void setType(Consent.EnumConsentType value) {
      type_ = value.getNumber();

    }

    private void clearType() {

      type_ = 0;
    }

    private String cmpHash_;

    public String getCmpHash() {
      return cmpHash_;
    }

    public com.google.protobuf.ByteString
        getCmpHashBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(cmpHash_);
    }

    private void setCmpHash(
        String value) {
        value.getClass();
      cmpHash_ = value;
    }

    private void clearCmpHash() {

      cmpHash_ = getDefaultInstance().getCmpHash();
    }

    private void setCmpHashBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      cmpHash_ = value.toStringUtf8();

    }

    private int cmpHashVersion_;

    public int getCmpHashVersion() {
      return cmpHashVersion_;
    }

    private void setCmpHashVersion(int value) {

      cmpHashVersion_ = value;
    }

    private void clearCmpHashVersion() {

      cmpHashVersion_ = 0;
    }

    private static final class ExternalIdsDefaultEntryHolder {
      static final com.google.protobuf.MapEntryLite<
          String, String> defaultEntry =
              com.google.protobuf.MapEntryLite
              .<String, String>newDefaultInstance(
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "",
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "");
    }

    private com.google.protobuf.MapFieldLite<
        String, String> externalIds_;
    private com.google.protobuf.MapFieldLite<String, String>
        internalGetExternalIds() {
      return externalIds_;
    }
    public int getExternalIdsCount() {
      return internalGetExternalIds().size();
    }
    public boolean containsExternalIds(
        String key) {
      key.getClass();
      return internalGetExternalIds().containsKey(key);
    }
    @Deprecated
    public Map<String, String> getExternalIds() {
      return getExternalIdsMap();
    }
    public Map<String, String> getExternalIdsMap() {
      return Collections.unmodifiableMap(
          internalGetExternalIds());
    }
    public String getExternalIdsOrDefault(

        String key,
        String defaultValue) {
      key.getClass();
      java.util.Map<String, String> map =
          internalGetExternalIds();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public String getExternalIdsOrThrow(

        String key) {
      key.getClass();
      java.util.Map<String, String> map =
          internalGetExternalIds();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    private com.google.protobuf.MapFieldLite<String, String>
        internalGetMutableExternalIds() {
      if (!externalIds_.isMutable()) {
        externalIds_ = externalIds_.mutableCopy();
     }
      return externalIds_;
    }

    private Map<String, String> getMutableExternalIdsMap() {
      return internalGetMutableExternalIds();
    }

    private String transactionId_;

    public String getTransactionId() {
      return transactionId_;
    }

    public com.google.protobuf.ByteString
        getTransactionIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(transactionId_);
    }

    private void setTransactionId(
        String value) {
        value.getClass();
      transactionId_ = value;
    }

    private void clearTransactionId() {

      transactionId_ = getDefaultInstance().getTransactionId();
    }

    private void setTransactionIdBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      transactionId_ = value.toStringUtf8();

    }

    private String blockId_;

    public String getBlockId() {
      return blockId_;
    }

    public com.google.protobuf.ByteString
        getBlockIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(blockId_);
    }

    private void setBlockId(
        String value) {
        value.getClass();
      blockId_ = value;
    }

    private void clearBlockId() {

      blockId_ = getDefaultInstance().getBlockId();
    }

    private void setBlockIdBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      blockId_ = value.toStringUtf8();

    }

    private String origin_;

    public String getOrigin() {
      return origin_;
    }

    public com.google.protobuf.ByteString
        getOriginBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(origin_);
    }

    private void setOrigin(
        String value) {
        value.getClass();
      origin_ = value;
    }

    private void clearOrigin() {

      origin_ = getDefaultInstance().getOrigin();
    }

    private void setOriginBytes(
        com.google.protobuf.ByteString value) {
      checkByteStringIsUtf8(value);
      origin_ = value.toStringUtf8();

    }

    private com.google.protobuf.Duration consentExpiration_;

    public boolean hasConsentExpiration() {
      return consentExpiration_ != null;
    }

    public com.google.protobuf.Duration getConsentExpiration() {
      return consentExpiration_ == null ? com.google.protobuf.Duration.getDefaultInstance() : consentExpiration_;
    }

    private void setConsentExpiration(com.google.protobuf.Duration value) {
      value.getClass();
    consentExpiration_ = value;
    
    }

    private void mergeConsentExpiration(com.google.protobuf.Duration value) {
      value.getClass();
    if (consentExpiration_ != null &&
        consentExpiration_ != com.google.protobuf.Duration.getDefaultInstance()) {
      consentExpiration_ =
        com.google.protobuf.Duration.newBuilder(consentExpiration_).mergeFrom(value).buildPartial();
    } else {
      consentExpiration_ = value;
    }
    
  }

    private void clearConsentExpiration() {  consentExpiration_ = null;
    
    }

    public static Consent parseFrom(
        ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Consent parseFrom(
        ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Consent parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Consent parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Consent parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Consent parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Consent parseFrom(InputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Consent parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Consent parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Consent parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Consent parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Consent parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Consent prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    private static final Consent DEFAULT_INSTANCE;
    static {
      Consent defaultInstance = new Consent();
      // New instances are implicitly immutable so no need to make
      // immutable.
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        Consent.class, defaultInstance);
    }

    public static Consent getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Consent> PARSER;

    public static com.google.protobuf.Parser<Consent> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
