package ac;
import com.google.protobuf.GeneratedMessageLite;

public final class Models {

  public  static final class Consent extends
      GeneratedMessageLite<
          Consent, Consent.Builder> implements
      ConsentOrBuilder {
    public enum EnumConsentType
        implements com.google.protobuf.Internal.EnumLite {
      /**
       * <code>ACCEPT_ALL = 0;</code>
       */
      ACCEPT_ALL(0),
      /**
       * <code>DENY_ALL = 1;</code>
       */
      DENY_ALL(1),
      /**
       * <code>MIXED = 2;</code>
       */
      MIXED(2),
      /**
       * <code>CONTINUE_WITHOUT_ACCEPTING = 3;</code>
       */
      CONTINUE_WITHOUT_ACCEPTING(3),
      UNRECOGNIZED(-1),
      ;

      /**
       * <code>ACCEPT_ALL = 0;</code>
       */
      public static final int ACCEPT_ALL_VALUE = 0;
      /**
       * <code>DENY_ALL = 1;</code>
       */
      public static final int DENY_ALL_VALUE = 1;
      /**
       * <code>MIXED = 2;</code>
       */
      public static final int MIXED_VALUE = 2;
      /**
       * <code>CONTINUE_WITHOUT_ACCEPTING = 3;</code>
       */
      public static final int CONTINUE_WITHOUT_ACCEPTING_VALUE = 3;


      @Override
      public final int getNumber() {
        if (this == UNRECOGNIZED) {
          throw new java.lang.IllegalArgumentException(
              "Can't get the number of an unknown enum value.");
        }
        return value;
      }

      /**
       * @param value The number of the enum to look for.
       * @return The enum associated with the given number.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static EnumConsentType valueOf(int value) {
        return forNumber(value);
      }

      public static EnumConsentType forNumber(int value) {
        switch (value) {
          case 0: return ACCEPT_ALL;
          case 1: return DENY_ALL;
          case 2: return MIXED;
          case 3: return CONTINUE_WITHOUT_ACCEPTING;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<EnumConsentType>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final com.google.protobuf.Internal.EnumLiteMap<
          EnumConsentType> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<EnumConsentType>() {
              @Override
              public EnumConsentType findValueByNumber(int number) {
                return EnumConsentType.forNumber(number);
              }
            };

      public static com.google.protobuf.Internal.EnumVerifier
          internalGetVerifier() {
        return EnumConsentTypeVerifier.INSTANCE;
      }

      private static final class EnumConsentTypeVerifier implements 
               com.google.protobuf.Internal.EnumVerifier { 
                  static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new EnumConsentTypeVerifier();
                  @Override
                  public boolean isInRange(int number) {
                    return EnumConsentType.forNumber(number) != null;
                  }
                };

      private final int value;

      private EnumConsentType(int value) {
        this.value = value;
      }

    }

    // Default entry (empty string key and value) for the external ids map.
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

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Consent, Builder> implements
        ConsentOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public String getBlockId() {
        return instance.getBlockId();
      }
      public Builder setBlockId(String value) {
        copyOnWrite();
        instance.setBlockId(value);
        return this;
      }
      public Builder clearBlockId() {
        copyOnWrite();
        instance.clearBlockId();
        return this;
      }
      @Override
      public com.google.protobuf.ByteString
          getBlockIdBytes() {
        return instance.getBlockIdBytes();
      }

      public Builder setBlockIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setBlockIdBytes(value);
        return this;
      }

      @Override
      public String getCmpHash() {
        return instance.getCmpHash();
      }
      public Builder setCmpHash(
          String value) {
        copyOnWrite();
        instance.setCmpHash(value);
        return this;
      }
      public Builder clearCmpHash() {
        copyOnWrite();
        instance.clearCmpHash();
        return this;
      }
      @Override
      public com.google.protobuf.ByteString
          getCmpHashBytes() {
        return instance.getCmpHashBytes();
      }
      public Builder setCmpHashBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCmpHashBytes(value);
        return this;
      }

      @Override
      public int getCmpVersion() {
        return instance.getCmpVersion();
      }
      public Builder setCmpVersion(int value) {
        copyOnWrite();
        instance.setCmpVersion(value);
        return this;
      }
      public Builder clearCmpVersion() {
        copyOnWrite();
        instance.clearCmpVersion();
        return this;
      }

      @Override
      public boolean hasGivenAt() {
        return instance.hasGivenAt();
      }
      @Override
      public com.google.protobuf.Timestamp getGivenAt() {
        return instance.getGivenAt();
      }
      public Builder setGivenAt(com.google.protobuf.Timestamp value) {
        copyOnWrite();
        instance.setGivenAt(value);
        return this;
        }
      public Builder setGivenAt(
          com.google.protobuf.Timestamp.Builder builderForValue) {
        copyOnWrite();
        instance.setGivenAt(builderForValue.build());
        return this;
      }
      public Builder mergeGivenAt(com.google.protobuf.Timestamp value) {
        copyOnWrite();
        instance.mergeGivenAt(value);
        return this;
      }
      public Builder clearGivenAt() {  copyOnWrite();
        instance.clearGivenAt();
        return this;
      }

      @Override
      public String getTransactionId() {
        return instance.getTransactionId();
      }
      public Builder setTransactionId(
          String value) {
        copyOnWrite();
        instance.setTransactionId(value);
        return this;
      }
      public Builder clearTransactionId() {
        copyOnWrite();
        instance.clearTransactionId();
        return this;
      }
      @Override
      public com.google.protobuf.ByteString
          getTransactionIdBytes() {
        return instance.getTransactionIdBytes();
      }
      public Builder setTransactionIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setTransactionIdBytes(value);
        return this;
      }

      @Override
      public java.util.List<Integer>
          getPurposesList() {
        return java.util.Collections.unmodifiableList(
            instance.getPurposesList());
      }
      @Override
      public int getPurposesCount() {
        return instance.getPurposesCount();
      }
      @Override
      public int getPurposes(int index) {
        return instance.getPurposes(index);
      }
      public Builder setPurposes(
          int index, int value) {
        copyOnWrite();
        instance.setPurposes(index, value);
        return this;
      }
      public Builder addPurposes(int value) {
        copyOnWrite();
        instance.addPurposes(value);
        return this;
      }
      public Builder addAllPurposes(
          Iterable<? extends Integer> values) {
        copyOnWrite();
        instance.addAllPurposes(values);
        return this;
      }
      public Builder clearPurposes() {
        copyOnWrite();
        instance.clearPurposes();
        return this;
      }

      @Override
      public java.util.List<Integer>
          getVendorsList() {
        return java.util.Collections.unmodifiableList(
            instance.getVendorsList());
      }
      @Override
      public int getVendorsCount() {
        return instance.getVendorsCount();
      }
      @Override
      public int getVendors(int index) {
        return instance.getVendors(index);
      }
      public Builder setVendors(
          int index, int value) {
        copyOnWrite();
        instance.setVendors(index, value);
        return this;
      }
      public Builder addVendors(int value) {
        copyOnWrite();
        instance.addVendors(value);
        return this;
      }
      public Builder addAllVendors(
          Iterable<? extends Integer> values) {
        copyOnWrite();
        instance.addAllVendors(values);
        return this;
      }
      public Builder clearVendors() {
        copyOnWrite();
        instance.clearVendors();
        return this;
      }

      @Override
      public java.util.List<Integer>
          getPurposesLegintList() {
        return java.util.Collections.unmodifiableList(
            instance.getPurposesLegintList());
      }
      @Override
      public int getPurposesLegintCount() {
        return instance.getPurposesLegintCount();
      }
      @Override
      public int getPurposesLegint(int index) {
        return instance.getPurposesLegint(index);
      }
      public Builder setPurposesLegint(
          int index, int value) {
        copyOnWrite();
        instance.setPurposesLegint(index, value);
        return this;
      }
      public Builder addPurposesLegint(int value) {
        copyOnWrite();
        instance.addPurposesLegint(value);
        return this;
      }
      public Builder addAllPurposesLegint(
          Iterable<? extends Integer> values) {
        copyOnWrite();
        instance.addAllPurposesLegint(values);
        return this;
      }
      public Builder clearPurposesLegint() {
        copyOnWrite();
        instance.clearPurposesLegint();
        return this;
      }

      @Override
      public java.util.List<Integer>
          getVendorsLegintList() {
        return java.util.Collections.unmodifiableList(
            instance.getVendorsLegintList());
      }
      @Override
      public int getVendorsLegintCount() {
        return instance.getVendorsLegintCount();
      }
      @Override
      public int getVendorsLegint(int index) {
        return instance.getVendorsLegint(index);
      }
      public Builder setVendorsLegint(
          int index, int value) {
        copyOnWrite();
        instance.setVendorsLegint(index, value);
        return this;
      }
      public Builder addVendorsLegint(int value) {
        copyOnWrite();
        instance.addVendorsLegint(value);
        return this;
      }
      public Builder addAllVendorsLegint(
          Iterable<? extends Integer> values) {
        copyOnWrite();
        instance.addAllVendorsLegint(values);
        return this;
      }
      public Builder clearVendorsLegint() {
        copyOnWrite();
        instance.clearVendorsLegint();
        return this;
      }

      @Override
      public java.util.List<Integer>
          getSpecialFeaturesList() {
        return java.util.Collections.unmodifiableList(
            instance.getSpecialFeaturesList());
      }
      @Override
      public int getSpecialFeaturesCount() {
        return instance.getSpecialFeaturesCount();
      }
      @Override
      public int getSpecialFeatures(int index) {
        return instance.getSpecialFeatures(index);
      }
      public Builder setSpecialFeatures(
          int index, int value) {
        copyOnWrite();
        instance.setSpecialFeatures(index, value);
        return this;
      }
      public Builder addSpecialFeatures(int value) {
        copyOnWrite();
        instance.addSpecialFeatures(value);
        return this;
      }
      public Builder addAllSpecialFeatures(
          Iterable<? extends Integer> values) {
        copyOnWrite();
        instance.addAllSpecialFeatures(values);
        return this;
      }
      public Builder clearSpecialFeatures() {
        copyOnWrite();
        instance.clearSpecialFeatures();
        return this;
      }

      @Override
      public String getIabCs() {
        return instance.getIabCs();
      }
      public Builder setIabCs(
          String value) {
        copyOnWrite();
        instance.setIabCs(value);
        return this;
      }
      public Builder clearIabCs() {
        copyOnWrite();
        instance.clearIabCs();
        return this;
      }
      @Override
      public com.google.protobuf.ByteString
          getIabCsBytes() {
        return instance.getIabCsBytes();
      }
      public Builder setIabCsBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setIabCsBytes(value);
        return this;
      }

      @Override
      public boolean hasConsentExpiration() {
        return instance.hasConsentExpiration();
      }
      @Override
      public com.google.protobuf.Duration getConsentExpiration() {
        return instance.getConsentExpiration();
      }
      public Builder setConsentExpiration(com.google.protobuf.Duration value) {
        copyOnWrite();
        instance.setConsentExpiration(value);
        return this;
        }
      public Builder setConsentExpiration(
          com.google.protobuf.Duration.Builder builderForValue) {
        copyOnWrite();
        instance.setConsentExpiration(builderForValue.build());
        return this;
      }
      public Builder mergeConsentExpiration(com.google.protobuf.Duration value) {
        copyOnWrite();
        instance.mergeConsentExpiration(value);
        return this;
      }
      public Builder clearConsentExpiration() {  copyOnWrite();
        instance.clearConsentExpiration();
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
      public EnumConsentType getType() {
        return instance.getType();
      }
      public Builder setType(EnumConsentType value) {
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
      public int getExternalIdsCount() {
        return instance.getExternalIdsMap().size();
      }

      @Override
      public boolean containsExternalIds(
          String key) {
        key.getClass();
        return instance.getExternalIdsMap().containsKey(key);
      }
      @Override
      @Deprecated
      public java.util.Map<String, String> getExternalIds() {
        return getExternalIdsMap();
      }
      @Override

      public java.util.Map<String, String> getExternalIdsMap() {
        return java.util.Collections.unmodifiableMap(
            instance.getExternalIdsMap());
      }
      @Override

      public String getExternalIdsOrDefault(
          String key,
          String defaultValue) {
        key.getClass();
        java.util.Map<String, String> map =
            instance.getExternalIdsMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }
      @Override

      public String getExternalIdsOrThrow(
          String key) {
        key.getClass();
        java.util.Map<String, String> map =
            instance.getExternalIdsMap();
        if (!map.containsKey(key)) {
          throw new IllegalArgumentException();
        }
        return map.get(key);
      }

      public Builder clearExternalIds() {
        copyOnWrite();
        instance.getMutableExternalIdsMap().clear();
        return this;
      }
      public Builder removeExternalIds(
          String key) {
        key.getClass();
        copyOnWrite();
        instance.getMutableExternalIdsMap().remove(key);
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
      public Builder putAllExternalIds(
          java.util.Map<String, String> values) {
        copyOnWrite();
        instance.getMutableExternalIdsMap().putAll(values);
        return this;
      }

      @Override
      public int getCmpHashVersion() {
        return instance.getCmpHashVersion();
      }
      public Builder setCmpHashVersion(int value) {
        copyOnWrite();
        instance.setCmpHashVersion(value);
        return this;
      }
      public Builder clearCmpHashVersion() {
        copyOnWrite();
        instance.clearCmpHashVersion();
        return this;
      }

    }

    private static final Consent DEFAULT_INSTANCE = new Consent();
  }

  public interface ConsentOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    String getBlockId();
    com.google.protobuf.ByteString
        getBlockIdBytes();

    String getCmpHash();
    com.google.protobuf.ByteString
        getCmpHashBytes();

    int getCmpVersion();

    boolean hasGivenAt();
    com.google.protobuf.Timestamp getGivenAt();

    String getTransactionId();
    com.google.protobuf.ByteString
        getTransactionIdBytes();

    java.util.List<Integer> getPurposesList();
    int getPurposesCount();
    int getPurposes(int index);

    java.util.List<Integer> getVendorsList();
    int getVendorsCount();
    int getVendors(int index);

    java.util.List<Integer> getPurposesLegintList();
    int getPurposesLegintCount();
    int getPurposesLegint(int index);

    java.util.List<Integer> getVendorsLegintList();
    int getVendorsLegintCount();
    int getVendorsLegint(int index);

    java.util.List<Integer> getSpecialFeaturesList();
    int getSpecialFeaturesCount();
    int getSpecialFeatures(int index);

    String getIabCs();
    com.google.protobuf.ByteString
        getIabCsBytes();

    boolean hasConsentExpiration();
    com.google.protobuf.Duration getConsentExpiration();

    int getTypeValue();
    Consent.EnumConsentType getType();

    int getExternalIdsCount();
    boolean containsExternalIds(
        String key);
    /**
     * Use {@link #getExternalIdsMap()} instead.
     */
    @Deprecated
    java.util.Map<String, String>
    getExternalIds();
    java.util.Map<String, String>
    getExternalIdsMap();

    String getExternalIdsOrDefault(
        String key,
        String defaultValue);

    String getExternalIdsOrThrow(
        String key);

    int getCmpHashVersion();
  }
}
