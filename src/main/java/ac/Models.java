package ac;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;
import java.util.List;
import com.google.protobuf.Duration;
import com.google.protobuf.Timestamp;

public final class Models {
  private Models() {
  }

  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static final class I18NString extends
      GeneratedMessageLite<
          I18NString, I18NString.Builder> implements
      I18NStringOrBuilder {
    private I18NString() {
    }

    public static final int VALUES_FIELD_NUMBER = 1;

    // Default map entry (string key, string value) used by the message info.
    private static final class ValuesDefaultEntryHolder {
      static final MapEntryLite<String, String> defaultEntry;
      static {
        WireFormat.FieldType type = WireFormat.FieldType.STRING;
        defaultEntry = MapEntryLite.newDefaultInstance(type, "", type, "");
      }
    }

    private MapFieldLite<String, String> values_ =
        MapFieldLite.emptyMapField();

    private MapFieldLite<String, String> internalGetValues() {
      return values_;
    }

    private MapFieldLite<String, String> internalGetMutableValues() {
      if (!values_.isMutable()) {
        values_ = values_.mutableCopy();
      }
      return values_;
    }

    @Override
    public int getValuesCount() {
      return internalGetValues().size();
    }

    @Override
    public boolean containsValues(
        String key) {
      key.getClass();
      return internalGetValues().containsKey(key);
    }

    @Override
    @Deprecated
    public Map<String, String> getValues() {
      return getValuesMap();
    }

    @Override
    public Map<String, String> getValuesMap() {
      return Collections.unmodifiableMap(
          internalGetValues());
    }

    @Override
    public String getValuesOrDefault(
        String key,
        String defaultValue) {
      key.getClass();
      Map<String, String> map =
          internalGetValues();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    @Override
    public String getValuesOrThrow(
        String key) {
      key.getClass();
      Map<String, String> map =
          internalGetValues();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    private Map<String, String> getMutableValuesMap() {
      return internalGetMutableValues();
    }

    public static I18NString parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static I18NString parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static I18NString parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static I18NString parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static I18NString parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static I18NString parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static I18NString parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static I18NString parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static I18NString parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static I18NString parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static I18NString parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static I18NString parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(I18NString prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          I18NString, I18NString.Builder> implements
        I18NStringOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public int getValuesCount() {
        return instance.getValuesMap().size();
      }
      @Override
      public boolean containsValues(
          String key) {
        key.getClass();
        return instance.getValuesMap().containsKey(key);
      }

      public Builder clearValues() {
        copyOnWrite();
        instance.getMutableValuesMap().clear();
        return this;
      }

      public Builder removeValues(
          String key) {
        key.getClass();
        copyOnWrite();
        instance.getMutableValuesMap().remove(key);
        return this;
      }

      @Override
      @Deprecated
      public Map<String, String> getValues() {
        return getValuesMap();
      }

      @Override
      public Map<String, String> getValuesMap() {
        return Collections.unmodifiableMap(
            instance.getValuesMap());
      }

      @Override
      public String getValuesOrDefault(
          String key,
          String defaultValue) {
        key.getClass();
        Map<String, String> map =
            instance.getValuesMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }

      @Override
      public String getValuesOrThrow(
          String key) {
        key.getClass();
        Map<String, String> map =
            instance.getValuesMap();
        if (!map.containsKey(key)) {
          throw new IllegalArgumentException();
        }
        return map.get(key);
      }

      public Builder putValues(
          String key,
          String value) {
        key.getClass();
        value.getClass();
        copyOnWrite();
        instance.getMutableValuesMap().put(key, value);
        return this;
      }

      public Builder putAllValues(
          Map<String, String> values) {
        copyOnWrite();
        instance.getMutableValuesMap().putAll(values);
        return this;
      }
    }

    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new I18NString();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "values_",
              ValuesDefaultEntryHolder.defaultEntry,
            };
            String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u00012";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<I18NString> parser = PARSER;
          if (parser == null) {
            synchronized (I18NString.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<I18NString>(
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

    private static final I18NString DEFAULT_INSTANCE;
    static {
      I18NString defaultInstance = new I18NString();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        I18NString.class, defaultInstance);
    }

    public static I18NString getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<I18NString> PARSER;

    public static com.google.protobuf.Parser<I18NString> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface I18NStringOrBuilder extends
      MessageLiteOrBuilder {
    int getValuesCount();

    boolean containsValues(
        String key);

    @Deprecated
    Map<String, String>
    getValues();

    Map<String, String>
    getValuesMap();

    String getValuesOrDefault(
        String key,
        String defaultValue);

    String getValuesOrThrow(
        String key);
  }

  public static  final class Vendorlist extends
      GeneratedMessageLite<
          Vendorlist, Vendorlist.Builder> implements
      VendorlistOrBuilder {
    private Vendorlist() {
      consentables_ = emptyProtobufList();
      vendors_ = emptyProtobufList();
      stacks_ = emptyProtobufList();
      publisherCc_ = "";
      publisherRestrictions_ = "";
      geolocAd_ = emptyIntList();
      geolocMarket_ = emptyIntList();
      googleProviders_ = "";
    }

    public static final int IAB_GVL_FIELD_NUMBER = 1;
    private int iabGvl_;
    public static final int CONSENTABLES_FIELD_NUMBER = 2;
    private Internal.ProtobufList<Consentable> consentables_;
    public static final int VENDORS_FIELD_NUMBER = 3;
    private Internal.ProtobufList<Vendor> vendors_;
    public static final int STACKS_FIELD_NUMBER = 6;
    private Internal.ProtobufList<Stack> stacks_;
    public static final int TCF_POLICY_VERSION_FIELD_NUMBER = 11;
    private int tcfPolicyVersion_;
    public static final int PUBLISHER_CC_FIELD_NUMBER = 12;
    private String publisherCc_;
    public static final int PUBLISHER_RESTRICTIONS_FIELD_NUMBER = 13;
    private String publisherRestrictions_;
    public static final int GEOLOC_AD_FIELD_NUMBER = 14;
    private Internal.IntList geolocAd_;
    public static final int GEOLOC_MARKET_FIELD_NUMBER = 15;
    private Internal.IntList geolocMarket_;
    public static final int GOOGLE_PROVIDERS_FIELD_NUMBER = 16;
    private String googleProviders_;
    public static final int CONSENT_LIFETIME_FIELD_NUMBER = 17;
    private int consentLifetime_;
    public static final int REMOVE_LEGINTABLES_FIELD_NUMBER = 18;
    private boolean removeLegintables_;

    private void ensureConsentablesIsMutable() {
      Internal.ProtobufList<Consentable> tmp = consentables_;
      if (!tmp.isModifiable()) {
        consentables_ =
            GeneratedMessageLite.mutableCopy(tmp);
      }
    }

    private void ensureVendorsIsMutable() {
      Internal.ProtobufList<Vendor> tmp = vendors_;
      if (!tmp.isModifiable()) {
        vendors_ =
            GeneratedMessageLite.mutableCopy(tmp);
      }
    }

    private void ensureStacksIsMutable() {
      Internal.ProtobufList<Stack> tmp = stacks_;
      if (!tmp.isModifiable()) {
        stacks_ =
            GeneratedMessageLite.mutableCopy(tmp);
      }
    }

    private void ensureGeolocAdIsMutable() {
      Internal.IntList tmp = geolocAd_;
      if (!tmp.isModifiable()) {
        geolocAd_ = GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    private void ensureGeolocMarketIsMutable() {
      Internal.IntList tmp = geolocMarket_;
      if (!tmp.isModifiable()) {
        geolocMarket_ = GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    private void setConsentables(
        int index, Consentable value) {
      value.getClass();
  ensureConsentablesIsMutable();
      consentables_.set(index, value);
    }
    private void addConsentables(Consentable value) {
      value.getClass();
  ensureConsentablesIsMutable();
      consentables_.add(value);
    }
    private void addConsentables(
        int index, Consentable value) {
      value.getClass();
  ensureConsentablesIsMutable();
      consentables_.add(index, value);
    }
    private void removeConsentables(
        int index) {
      ensureConsentablesIsMutable();
      consentables_.remove(index);
    }
    private void addAllConsentables(
        Iterable<? extends Consentable> values) {
      ensureConsentablesIsMutable();
      AbstractMessageLite.addAll(
          values, consentables_);
    }

    private void setVendors(
        int index, Vendor value) {
      value.getClass();
  ensureVendorsIsMutable();
      vendors_.set(index, value);
    }
    private void addVendors(Vendor value) {
      value.getClass();
  ensureVendorsIsMutable();
      vendors_.add(value);
    }
    private void addVendors(
        int index, Vendor value) {
      value.getClass();
  ensureVendorsIsMutable();
      vendors_.add(index, value);
    }
    private void removeVendors(
        int index) {
      ensureVendorsIsMutable();
      vendors_.remove(index);
    }
    private void addAllVendors(
        Iterable<? extends Vendor> values) {
      ensureVendorsIsMutable();
      AbstractMessageLite.addAll(
          values, vendors_);
    }

    private void setStacks(
        int index, Stack value) {
      value.getClass();
  ensureStacksIsMutable();
      stacks_.set(index, value);
    }
    private void addStacks(Stack value) {
      value.getClass();
  ensureStacksIsMutable();
      stacks_.add(value);
    }
    private void addStacks(
        int index, Stack value) {
      value.getClass();
  ensureStacksIsMutable();
      stacks_.add(index, value);
    }
    private void removeStacks(
        int index) {
      ensureStacksIsMutable();
      stacks_.remove(index);
    }
    private void addAllStacks(
        Iterable<? extends Stack> values) {
      ensureStacksIsMutable();
      AbstractMessageLite.addAll(
          values, stacks_);
    }

    private void setPublisherCc(
        String value) {
      value.getClass();

      publisherCc_ = value;
    }
    private void setPublisherCcBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      publisherCc_ = value.toStringUtf8();

    }

    private void setPublisherRestrictions(
        String value) {
      value.getClass();

      publisherRestrictions_ = value;
    }
    private void setPublisherRestrictionsBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      publisherRestrictions_ = value.toStringUtf8();

    }

    private void setGeolocAd(
        int index, int value) {
      ensureGeolocAdIsMutable();
      geolocAd_.setInt(index, value);
    }
    private void addGeolocAd(int value) {
      ensureGeolocAdIsMutable();
      geolocAd_.addInt(value);
    }
    private void addAllGeolocAd(
        Iterable<? extends Integer> values) {
      ensureGeolocAdIsMutable();
      AbstractMessageLite.addAll(
          values, geolocAd_);
    }

    private void setGeolocMarket(
        int index, int value) {
      ensureGeolocMarketIsMutable();
      geolocMarket_.setInt(index, value);
    }
    private void addGeolocMarket(int value) {
      ensureGeolocMarketIsMutable();
      geolocMarket_.addInt(value);
    }
    private void addAllGeolocMarket(
        Iterable<? extends Integer> values) {
      ensureGeolocMarketIsMutable();
      AbstractMessageLite.addAll(
          values, geolocMarket_);
    }

    private void setGoogleProviders(
        String value) {
      value.getClass();

      googleProviders_ = value;
    }
    private void setGoogleProvidersBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      googleProviders_ = value.toStringUtf8();

    }

    public static Vendorlist parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Vendorlist parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Vendorlist parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Vendorlist parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Vendorlist parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Vendorlist parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Vendorlist parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Vendorlist parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Vendorlist prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Vendorlist();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "iabGvl_",
              "consentables_",
              Consentable.class,
              "vendors_",
              Vendor.class,
              "stacks_",
              Stack.class,
              "tcfPolicyVersion_",
              "publisherCc_",
              "publisherRestrictions_",
              "geolocAd_",
              "geolocMarket_",
              "googleProviders_",
              "consentLifetime_",
              "removeLegintables_",
            };
            String info =
                "\u0000\f\u0000\u0000\u0001\u0012\f\u0000\u0005\u0000\u0001\u000b\u0002\u001b" +
                "\u0003\u001b\u0006\u001b\u000b\u000b\f\u0208\r\u0208\u000e\u001d\u000f" +
                "\u001d\u0010\u0208\u0011\u000b\u0012\u0007";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<Vendorlist> parser = PARSER;
          if (parser == null) {
            synchronized (Vendorlist.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Vendorlist>(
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


    private static final Vendorlist DEFAULT_INSTANCE;
    static {
      Vendorlist defaultInstance = new Vendorlist();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        Vendorlist.class, defaultInstance);
    }

    private static volatile com.google.protobuf.Parser<Vendorlist> PARSER;

    public static Vendorlist getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<Vendorlist> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Vendorlist, Builder> {
      // Construct using ac.Models.Vendorlist.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }

    @java.lang.Override
    public int getIabGvl() {
      return iabGvl_;
    }

    @java.lang.Override
    public java.util.List<Consentable> getConsentablesList() {
      return consentables_;
    }
    @java.lang.Override
    public int getConsentablesCount() {
      return consentables_.size();
    }
    @java.lang.Override
    public Consentable getConsentables(int index) {
      return consentables_.get(index);
    }

    @java.lang.Override
    public java.util.List<Vendor> getVendorsList() {
      return vendors_;
    }
    @java.lang.Override
    public int getVendorsCount() {
      return vendors_.size();
    }
    @java.lang.Override
    public Vendor getVendors(int index) {
      return vendors_.get(index);
    }

    @java.lang.Override
    public java.util.List<Stack> getStacksList() {
      return stacks_;
    }
    @java.lang.Override
    public int getStacksCount() {
      return stacks_.size();
    }
    @java.lang.Override
    public Stack getStacks(int index) {
      return stacks_.get(index);
    }

    @java.lang.Override
    public int getTcfPolicyVersion() {
      return tcfPolicyVersion_;
    }

    @java.lang.Override
    public java.lang.String getPublisherCc() {
      return publisherCc_;
    }
    @java.lang.Override
    public com.google.protobuf.ByteString getPublisherCcBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(publisherCc_);
    }

    @java.lang.Override
    public java.lang.String getPublisherRestrictions() {
      return publisherRestrictions_;
    }
    @java.lang.Override
    public com.google.protobuf.ByteString getPublisherRestrictionsBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(publisherRestrictions_);
    }

    @java.lang.Override
    public java.util.List<java.lang.Integer> getGeolocAdList() {
      return geolocAd_;
    }
    @java.lang.Override
    public int getGeolocAdCount() {
      return geolocAd_.size();
    }
    @java.lang.Override
    public int getGeolocAd(int index) {
      return geolocAd_.getInt(index);
    }

    @java.lang.Override
    public java.util.List<java.lang.Integer> getGeolocMarketList() {
      return geolocMarket_;
    }
    @java.lang.Override
    public int getGeolocMarketCount() {
      return geolocMarket_.size();
    }
    @java.lang.Override
    public int getGeolocMarket(int index) {
      return geolocMarket_.getInt(index);
    }

    @java.lang.Override
    public java.lang.String getGoogleProviders() {
      return googleProviders_;
    }
    @java.lang.Override
    public com.google.protobuf.ByteString getGoogleProvidersBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(googleProviders_);
    }

    @java.lang.Override
    public int getConsentLifetime() {
      return consentLifetime_;
    }

    @java.lang.Override
    public boolean getRemoveLegintables() {
      return removeLegintables_;
    }

    public interface StackOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

      int getId();

      int getIabId();

      boolean hasName();
      I18NString getName();

      boolean hasDescription();
      I18NString getDescription();

      List<Integer> getConsentablesList();
      int getConsentablesCount();
      int getConsentables(int index);
    }
    public  static final class Stack extends
        com.google.protobuf.GeneratedMessageLite<
            Stack, Stack.Builder> implements
        StackOrBuilder {
      private Stack() {
        consentables_ = emptyIntList();
      }
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
              Stack, Builder> implements
          StackOrBuilder {
        // Construct using ac.Models.Vendorlist.Stack.newBuilder()
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        @java.lang.Override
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

        @java.lang.Override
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

        @java.lang.Override
        public boolean hasName() {
          return instance.hasName();
        }
        @java.lang.Override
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

        @java.lang.Override
        public boolean hasDescription() {
          return instance.hasDescription();
        }
        @java.lang.Override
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

        @java.lang.Override
        public List<Integer> getConsentablesList() {
          return java.util.Collections.unmodifiableList(
              instance.getConsentablesList());
        }
        @java.lang.Override
        public int getConsentablesCount() {
          return instance.getConsentablesCount();
        }
        @java.lang.Override
        public int getConsentables(int index) {
          return instance.getConsentables(index);
        }
        public Builder setConsentables(
            int index, int value) {
          copyOnWrite();
          instance.setConsentables(index, value);
          return this;
        }
        public Builder addConsentables(int value) {
          copyOnWrite();
          instance.addConsentables(value);
          return this;
        }
        public Builder addAllConsentables(
            Iterable<? extends Integer> values) {
          copyOnWrite();
          instance.addAllConsentables(values);
          return this;
        }
        public Builder clearConsentables() {
          copyOnWrite();
          instance.clearConsentables();
          return this;
        }

      }
      @java.lang.Override
      @SuppressWarnings("unchecked")
      protected final Object dynamicMethod(
          MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case NEW_MUTABLE_INSTANCE: {
            return new Stack();
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case BUILD_MESSAGE_INFO: {
              // Field names and encoded field layout for the lite runtime
              Object[] objects = new Object[] {
                "id_",
                "iabId_",
                "name_",
                "description_",
                "consentables_",
              };
              String info =
                  "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0001\u0000\u0001\u000b\u0002"
                  + "\u000b\u0003\t\u0004\t\u0005\u001d";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            com.google.protobuf.Parser<Stack> parser = PARSER;
            if (parser == null) {
              synchronized (Stack.class) {
                parser = PARSER;
                if (parser == null) {
                  parser =
                      new DefaultInstanceBasedParser<Stack>(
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


      @java.lang.Override
      public int getId() {
        return id_;
      }
      private void setId(int value) {
        
        id_ = value;
      }
      private void clearId() {
        
        id_ = 0;
      }

      public static final int ID_FIELD_NUMBER = 1;
      private int id_;
      public static final int IAB_ID_FIELD_NUMBER = 2;
      private int iabId_;
      @java.lang.Override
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
      @java.lang.Override
      public boolean hasName() {
        return name_ != null;
      }
      @java.lang.Override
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
      private void clearName() {  name_ = null;
        
      }

      public static final int DESCRIPTION_FIELD_NUMBER = 4;
      private I18NString description_;
      @java.lang.Override
      public boolean hasDescription() {
        return description_ != null;
      }
      @java.lang.Override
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
      private void clearDescription() {  description_ = null;
        
      }

      public static final int CONSENTABLES_FIELD_NUMBER = 5;
      private com.google.protobuf.Internal.IntList consentables_;
      @java.lang.Override
      public List<Integer>
          getConsentablesList() {
        return consentables_;
      }
      @java.lang.Override
      public int getConsentablesCount() {
        return consentables_.size();
      }
      @java.lang.Override
      public int getConsentables(int index) {
        return consentables_.getInt(index);
      }
      private void ensureConsentablesIsMutable() {
        com.google.protobuf.Internal.IntList tmp = consentables_;
        if (!tmp.isModifiable()) {
          consentables_ =
              com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
         }
       }
      private void setConsentables(
          int index, int value) {
        ensureConsentablesIsMutable();
        consentables_.setInt(index, value);
      }
      private void addConsentables(int value) {
        ensureConsentablesIsMutable();
        consentables_.addInt(value);
      }
      private void addAllConsentables(
          Iterable<? extends Integer> values) {
        ensureConsentablesIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
            values, consentables_);
      }
      private void clearConsentables() {
        consentables_ = emptyIntList();
      }

      public static Stack parseFrom(
          java.nio.ByteBuffer data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Stack parseFrom(
          java.nio.ByteBuffer data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Stack parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Stack parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Stack parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static Stack parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static Stack parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Stack parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Stack parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static Stack parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      public static Stack parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static Stack parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
      }
      public static Builder newBuilder(Stack prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
      }

      private static final Stack DEFAULT_INSTANCE;
      static {
        Stack defaultInstance = new Stack();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
          Stack.class, defaultInstance);
      }

      public static Stack getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<Stack> PARSER;

      public static com.google.protobuf.Parser<Stack> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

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

    private static volatile com.google.protobuf.Parser<Consent> PARSER;
    public static final int PURPOSES_FIELD_NUMBER = 3;
    public static final int PURPOSES_LEGINT_FIELD_NUMBER = 4;
    public static final int SPECIAL_FEATURES_FIELD_NUMBER = 2;
    public static final int TRANSACTION_ID_FIELD_NUMBER = 17;
    public static final int TYPE_FIELD_NUMBER = 13;
    public static final int UUID_FIELD_NUMBER = 11;
    public static final int VENDORS_FIELD_NUMBER = 5;
    public static final int VENDORS_LEGINT_FIELD_NUMBER = 6;

    private static final Consent DEFAULT_INSTANCE;
    private int cmpHashVersion_;
    private int cmpVersion_;

    private com.google.protobuf.Duration consentExpiration_;

    private com.google.protobuf.Timestamp givenAt_;
    private int type_;

    private com.google.protobuf.MapFieldLite<
        String, String> externalIds_;

    private String iabCs_;

    private Internal.IntList specialFeatures_;

    private Internal.IntList purposes_;

    private Internal.IntList purposesLegint_;

    private Internal.IntList vendors_;

    private Internal.IntList vendorsLegint_;

    private String uuid_;

    private String cmpHash_;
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

    public int getCmpVersion() {
      return cmpVersion_;
    }

    private void setCmpVersion(int value) {

      cmpVersion_ = value;
    }

    private void clearCmpVersion() {

      cmpVersion_ = 0;
    }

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

    public static com.google.protobuf.Parser<Consent> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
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
      public Builder setUuid(
          String value) {
        copyOnWrite();
        instance.setUuid(value);
        return this;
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

    public static final class Configuration extends GeneratedMessageLite<Configuration, Configuration.Builder> implements ConfigurationOrBuilder {
        private static final Configuration DEFAULT_INSTANCE = new Configuration();
        private static volatile Parser<Configuration> PARSER = null;

        private boolean useBanner_ = false;
        private int ctaLayout_ = 0;
        private int bannerMode_ = 0;
        private boolean highlightAcceptAllButton_ = false;
        private boolean continueWithoutAccepting_ = false;
        private boolean enableLegintOnRefuseAll_ = false;
        private boolean useIosAtt_ = false;
        private boolean useSuccessScreen_ = false;
        private int cmpDisplayMode_ = 0;
        private ConsentExpirations consentExpirations_ = null;
        private String fallbackLanguage_ = "";
        private MapFieldLite<String, I18NString> texts_ = MapFieldLite.emptyMapField();
        private String customCss_ = "";
        private String customCssAmp_ = "";
        private MapFieldLite<String, String> images_ = MapFieldLite.emptyMapField();
        private MapFieldLite<String, Integer> actions_ = MapFieldLite.emptyMapField();
        private MapFieldLite<String, String> colors_ = MapFieldLite.emptyMapField();
        private MapFieldLite<String, Boolean> configs_ = MapFieldLite.emptyMapField();
        private String customJs_ = "";
        private boolean xchange_ = false;
        private Internal.IntList xchangeVendors_ = emptyIntList();
        private boolean enableIllustrations_ = false;

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Configuration();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = new Object[]{
                        "fallbackLanguage_",
                        "xchangeVendors_",
                        "texts_",
                        TextsDefaultEntryHolder.defaultEntry,
                        "customCss_",
                        "useBanner_",
                        "ctaLayout_",
                        "useSuccessScreen_",
                        "images_",
                        ImagesDefaultEntryHolder.defaultEntry,
                        "actions_",
                        ActionsDefaultEntryHolder.defaultEntry,
                        "colors_",
                        ColorsDefaultEntryHolder.defaultEntry,
                        "configs_",
                        ConfigsDefaultEntryHolder.defaultEntry,
                        "customJs_",
                        "xchange_",
                        "bannerMode_",
                        "continueWithoutAccepting_",
                        "useIosAtt_",
                        "enableLegintOnRefuseAll_",
                        "customCssAmp_",
                        "cmpDisplayMode_",
                        "consentExpirations_",
                        "highlightAcceptAllButton_",
                        "enableIllustrations_",
                    };
                    String info =
                        "\0\u0016\0\0\u0001\u001a\u0016\u0005\u0001\0\u0001\u0208\u0002\u001d\u00032\u0004\u0208\t\u0007\n\u000b\u000b\u0007\f2\r2\u000e2\u000f2\u0010\u0208\u0011\u0007\u0012\f\u0013\u0007\u0014\u0007\u0015\u0007\u0016\u0208\u0017\f\u0018\t\u0019\u0007\u001a\u0007";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Configuration> parser = PARSER;
                    if (parser == null) {
                        synchronized (Configuration.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }
            throw new UnsupportedOperationException();
        }

        private static final class TextsDefaultEntryHolder {
            static final com.google.protobuf.MapEntryLite<String, I18NString> defaultEntry =
                    com.google.protobuf.MapEntryLite.<String, I18NString>newDefaultInstance(
                            com.google.protobuf.WireFormat.FieldType.STRING,
                            "",
                            com.google.protobuf.WireFormat.FieldType.MESSAGE,
                            I18NString.getDefaultInstance());
        }

        private static final class ImagesDefaultEntryHolder {
            static final com.google.protobuf.MapEntryLite<String, String> defaultEntry =
                    com.google.protobuf.MapEntryLite.<String, String>newDefaultInstance(
                            com.google.protobuf.WireFormat.FieldType.STRING,
                            "",
                            com.google.protobuf.WireFormat.FieldType.STRING,
                            "");
        }

        private static final class ActionsDefaultEntryHolder {
            static final com.google.protobuf.MapEntryLite<String, Integer> defaultEntry =
                    com.google.protobuf.MapEntryLite.<String, Integer>newDefaultInstance(
                            com.google.protobuf.WireFormat.FieldType.STRING,
                            "",
                            com.google.protobuf.WireFormat.FieldType.INT32,
                            0);
        }

        private static final class ColorsDefaultEntryHolder {
            static final com.google.protobuf.MapEntryLite<String, String> defaultEntry =
                    com.google.protobuf.MapEntryLite.<String, String>newDefaultInstance(
                            com.google.protobuf.WireFormat.FieldType.STRING,
                            "",
                            com.google.protobuf.WireFormat.FieldType.STRING,
                            "");
        }

        private static final class ConfigsDefaultEntryHolder {
            static final com.google.protobuf.MapEntryLite<String, Boolean> defaultEntry =
                    com.google.protobuf.MapEntryLite.<String, Boolean>newDefaultInstance(
                            com.google.protobuf.WireFormat.FieldType.STRING,
                            "",
                            com.google.protobuf.WireFormat.FieldType.BOOL,
                            false);
        }

        private void mergeConsentExpirations(ConsentExpirations value) {
            value.getClass();
            ConsentExpirations current = this.consentExpirations_;
            if (current != null && current != ConsentExpirations.getDefaultInstance()) {
                this.consentExpirations_ = ConsentExpirations.newBuilder(this.consentExpirations_).mergeFrom(value)
                        .buildPartial();
            } else {
                this.consentExpirations_ = value;
            }
        }

        public static Configuration.Builder newBuilder() {
            return (Configuration.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Configuration parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Configuration parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        private void setConsentExpirations(ConsentExpirations value) {
            value.getClass();
            consentExpirations_ = value;
        }

        private void setCustomCss(String value) {
            value.getClass();
            customCss_ = value;
        }

        private void setCustomCssAmp(String value) {
            value.getClass();
            customCssAmp_ = value;
        }

        private void setCustomCssAmpBytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            customCssAmp_ = value.toStringUtf8();
        }

        private void setCustomCssBytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            customCss_ = value.toStringUtf8();
        }

        private void setCustomJs(String value) {
            value.getClass();
            customJs_ = value;
        }

        private void setCustomJsBytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            customJs_ = value.toStringUtf8();
        }

        private void setFallbackLanguage(String value) {
            value.getClass();
            fallbackLanguage_ = value;
        }

        private void setFallbackLanguageBytes(ByteString value) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            fallbackLanguage_ = value.toStringUtf8();
        }

        private void setXchangeVendors(int index, int value) {
            ensureXchangeVendorsIsMutable();
            xchangeVendors_.setInt(index, value);
        }

        @Override
        public boolean containsActions(String key) {
            key.getClass();
            return internalGetActions().containsKey(key);
        }

        @Override
        public boolean containsColors(String key) {
            key.getClass();
            return internalGetColors().containsKey(key);
        }

        @Override
        public boolean containsConfigs(String key) {
            key.getClass();
            return internalGetConfigs().containsKey(key);
        }

        @Override
        public boolean containsImages(String key) {
            key.getClass();
            return internalGetImages().containsKey(key);
        }

        @Override
        public boolean containsTexts(String key) {
            key.getClass();
            return internalGetTexts().containsKey(key);
        }

        @Override
        public Map<String, Integer> getActionsMap() {
            return Collections.unmodifiableMap(internalGetActions());
        }

        @Override
        public int getActionsOrDefault(String key, int defaultValue) {
            key.getClass();
            Map<String, Integer> map = internalGetActions();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public int getActionsOrThrow(String key) {
            key.getClass();
            Map<String, Integer> map = internalGetActions();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        @Override
        public EnumBannerMode getBannerMode() {
            EnumBannerMode mode = EnumBannerMode.forNumber(bannerMode_);
            return mode == null ? EnumBannerMode.UNRECOGNIZED : mode;
        }

        @Override
        public CmpDisplayMode getCmpDisplayMode() {
            CmpDisplayMode mode = CmpDisplayMode.forNumber(cmpDisplayMode_);
            return mode == null ? CmpDisplayMode.UNRECOGNIZED : mode;
        }

        @Override
        public Map<String, String> getColorsMap() {
            return Collections.unmodifiableMap(internalGetColors());
        }

        @Override
        public String getColorsOrDefault(String key, String defaultValue) {
            key.getClass();
            Map<String, String> map = internalGetColors();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public String getColorsOrThrow(String key) {
            key.getClass();
            Map<String, String> map = internalGetColors();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        @Override
        public Map<String, Boolean> getConfigsMap() {
            return Collections.unmodifiableMap(internalGetConfigs());
        }

        @Override
        public boolean getConfigsOrDefault(String key, boolean defaultValue) {
            key.getClass();
            Map<String, Boolean> map = internalGetConfigs();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public boolean getConfigsOrThrow(String key) {
            key.getClass();
            Map<String, Boolean> map = internalGetConfigs();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        @Override
        public Map<String, String> getImagesMap() {
            return Collections.unmodifiableMap(internalGetImages());
        }

        @Override
        public String getImagesOrDefault(String key, String defaultValue) {
            key.getClass();
            Map<String, String> map = internalGetImages();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public String getImagesOrThrow(String key) {
            key.getClass();
            Map<String, String> map = internalGetImages();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        @Override
        public Map<String, I18NString> getTextsMap() {
            return Collections.unmodifiableMap(internalGetTexts());
        }

        @Override
        public I18NString getTextsOrDefault(String key, I18NString defaultValue) {
            key.getClass();
            Map<String, I18NString> map = internalGetTexts();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public I18NString getTextsOrThrow(String key) {
            key.getClass();
            Map<String, I18NString> map = internalGetTexts();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        public static Configuration.Builder newBuilder(Configuration prototype) {
            return (Configuration.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Configuration parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Configuration parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Configuration parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Configuration parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Configuration parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Configuration parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Configuration parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Configuration parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Configuration parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Configuration parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        private void clearBannerMode() {
            bannerMode_ = 0;
        }

        private void clearCmpDisplayMode() {
            cmpDisplayMode_ = 0;
        }

        private void clearConsentExpirations() {
            consentExpirations_ = null;
        }

        private void clearContinueWithoutAccepting() {
            continueWithoutAccepting_ = false;
        }

        private void clearCtaLayout() {
            ctaLayout_ = 0;
        }

        private void clearCustomCss() {
            customCss_ = getDefaultInstance().getCustomCss();
        }

        private void clearCustomCssAmp() {
            customCssAmp_ = getDefaultInstance().getCustomCssAmp();
        }

        private void clearCustomJs() {
            customJs_ = getDefaultInstance().getCustomJs();
        }

        private void clearEnableIllustrations() {
            enableIllustrations_ = false;
        }

        private void clearEnableLegintOnRefuseAll() {
            enableLegintOnRefuseAll_ = false;
        }

        private void clearFallbackLanguage() {
            fallbackLanguage_ = getDefaultInstance().getFallbackLanguage();
        }

        private void clearHighlightAcceptAllButton() {
            highlightAcceptAllButton_ = false;
        }

        private void clearUseBanner() {
            useBanner_ = false;
        }

        private void clearUseIosAtt() {
            useIosAtt_ = false;
        }

        private void clearUseSuccessScreen() {
            useSuccessScreen_ = false;
        }

        private void clearXchange() {
            xchange_ = false;
        }

        private void clearXchangeVendors() {
            xchangeVendors_ = emptyIntList();
        }

        public static Configuration getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private Map<String, Integer> getMutableActionsMap() {
            return internalGetMutableActions();
        }

        private Map<String, String> getMutableColorsMap() {
            return internalGetMutableColors();
        }

        private Map<String, Boolean> getMutableConfigsMap() {
            return internalGetMutableConfigs();
        }

        private Map<String, String> getMutableImagesMap() {
            return internalGetMutableImages();
        }

        private Map<String, I18NString> getMutableTextsMap() {
            return internalGetMutableTexts();
        }

        private MapFieldLite<String, Integer> internalGetActions() {
            return actions_;
        }

        private MapFieldLite<String, String> internalGetColors() {
            return colors_;
        }

        private MapFieldLite<String, Boolean> internalGetConfigs() {
            return configs_;
        }

        private MapFieldLite<String, String> internalGetImages() {
            return images_;
        }

        private MapFieldLite<String, I18NString> internalGetTexts() {
            return texts_;
        }

        private MapFieldLite<String, Integer> internalGetMutableActions() {
            if (!actions_.isMutable()) {
                actions_ = actions_.mutableCopy();
            }
            return actions_;
        }

        private MapFieldLite<String, String> internalGetMutableColors() {
            if (!colors_.isMutable()) {
                colors_ = colors_.mutableCopy();
            }
            return colors_;
        }

        private MapFieldLite<String, Boolean> internalGetMutableConfigs() {
            if (!configs_.isMutable()) {
                configs_ = configs_.mutableCopy();
            }
            return configs_;
        }

        private MapFieldLite<String, String> internalGetMutableImages() {
            if (!images_.isMutable()) {
                images_ = images_.mutableCopy();
            }
            return images_;
        }

        private MapFieldLite<String, I18NString> internalGetMutableTexts() {
            if (!texts_.isMutable()) {
                texts_ = texts_.mutableCopy();
            }
            return texts_;
        }

        private void ensureXchangeVendorsIsMutable() {
            Internal.IntList tmp = xchangeVendors_;
            if (!tmp.isModifiable()) {
                xchangeVendors_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        @Override
        public boolean getUseBanner() {
            return useBanner_;
        }

        @Override
        public boolean getUseSuccessScreen() {
            return useSuccessScreen_;
        }

        @Override
        public boolean getUseIosAtt() {
            return useIosAtt_;
        }

        @Override
        public boolean getXchange() {
            return xchange_;
        }

        @Override
        public List<Integer> getXchangeVendorsList() {
            return xchangeVendors_;
        }

        @Override
        public int getXchangeVendorsCount() {
            return xchangeVendors_.size();
        }

        @Override
        public int getXchangeVendors(int index) {
            return xchangeVendors_.getInt(index);
        }

        @Override
        public boolean hasConsentExpirations() {
            return consentExpirations_ != null;
        }

        @Override
        public int getTextsCount() {
            return internalGetTexts().size();
        }

        @Override
        @Deprecated
        public Map<String, I18NString> getTexts() {
            return getTextsMap();
        }

        @Override
        public int getImagesCount() {
            return internalGetImages().size();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Configuration, Builder> {
            // Construct using ac.Models.Configuration.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(Configuration.class, DEFAULT_INSTANCE);
        }

        public static Parser<Configuration> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setBannerMode(EnumBannerMode value) {
            bannerMode_ = value.getNumber();
        }

        private void setBannerModeValue(int value) {
            bannerMode_ = value;
        }

        private void setCmpDisplayMode(CmpDisplayMode value) {
            cmpDisplayMode_ = value.getNumber();
        }

        private void setCmpDisplayModeValue(int value) {
            cmpDisplayMode_ = value;
        }

        private void setContinueWithoutAccepting(boolean value) {
            continueWithoutAccepting_ = value;
        }

        private void setCtaLayout(int value) {
            ctaLayout_ = value;
        }

        private void setEnableIllustrations(boolean value) {
            enableIllustrations_ = value;
        }

        private void setEnableLegintOnRefuseAll(boolean value) {
            enableLegintOnRefuseAll_ = value;
        }

        private void setHighlightAcceptAllButton(boolean value) {
            highlightAcceptAllButton_ = value;
        }

        private void setUseBanner(boolean value) {
            useBanner_ = value;
        }

        private void setUseIosAtt(boolean value) {
            useIosAtt_ = value;
        }

        private void setUseSuccessScreen(boolean value) {
            useSuccessScreen_ = value;
        }

        private void setXchange(boolean value) {
            xchange_ = value;
        }

        @Override
        @Deprecated
        public Map<String, Integer> getActions() {
            return getActionsMap();
        }

        @Override
        public int getActionsCount() {
            return internalGetActions().size();
        }

        @Override
        public int getBannerModeValue() {
            return bannerMode_;
        }

        @Override
        public int getCmpDisplayModeValue() {
            return cmpDisplayMode_;
        }

        @Override
        @Deprecated
        public Map<String, String> getColors() {
            return getColorsMap();
        }

        @Override
        public int getColorsCount() {
            return internalGetColors().size();
        }

        @Override
        @Deprecated
        public Map<String, Boolean> getConfigs() {
            return getConfigsMap();
        }

        @Override
        public int getConfigsCount() {
            return internalGetConfigs().size();
        }

        @Override
        public ConsentExpirations getConsentExpirations() {
            ConsentExpirations current = this.consentExpirations_;
            return current == null ? ConsentExpirations.getDefaultInstance() : current;
        }

        @Override
        public boolean getContinueWithoutAccepting() {
            return continueWithoutAccepting_;
        }

        @Override
        public int getCtaLayout() {
            return ctaLayout_;
        }

        @Override
        public String getCustomCss() {
            return customCss_;
        }

        @Override
        public String getCustomCssAmp() {
            return customCssAmp_;
        }

        @Override
        public ByteString getCustomCssAmpBytes() {
            return ByteString.copyFromUtf8(customCssAmp_);
        }

        @Override
        public ByteString getCustomCssBytes() {
            return ByteString.copyFromUtf8(customCss_);
        }

        @Override
        public String getCustomJs() {
            return customJs_;
        }

        @Override
        public ByteString getCustomJsBytes() {
            return ByteString.copyFromUtf8(customJs_);
        }

        @Override
        public boolean getEnableIllustrations() {
            return enableIllustrations_;
        }

        @Override
        public boolean getEnableLegintOnRefuseAll() {
            return enableLegintOnRefuseAll_;
        }

        @Override
        public String getFallbackLanguage() {
            return fallbackLanguage_;
        }

        @Override
        public ByteString getFallbackLanguageBytes() {
            return ByteString.copyFromUtf8(fallbackLanguage_);
        }

        @Override
        public boolean getHighlightAcceptAllButton() {
            return highlightAcceptAllButton_;
        }

        @Override
        @Deprecated
        public Map<String, String> getImages() {
            return getImagesMap();
        }

    public enum EnumBannerMode
        implements com.google.protobuf.Internal.EnumLite {
      /**
       * <code>BANNER = 0;</code>
       */
      BANNER(0),
      /**
       * <code>MODAL = 1;</code>
       */
      MODAL(1),
      UNRECOGNIZED(-1),
      ;

      /**
       * <code>BANNER = 0;</code>
       */
      public static final int BANNER_VALUE = 0;
      /**
       * <code>MODAL = 1;</code>
       */
      public static final int MODAL_VALUE = 1;


      @Override
      public final int getNumber() {
        if (this == UNRECOGNIZED) {
          throw new IllegalArgumentException(
              "Can't get the number of an unknown enum value.");
        }
        return value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static EnumBannerMode valueOf(int value) {
        return forNumber(value);
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static EnumBannerMode forNumber(int value) {
        switch (value) {
          case 0: return BANNER;
          case 1: return MODAL;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<EnumBannerMode>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final com.google.protobuf.Internal.EnumLiteMap<
          EnumBannerMode> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<EnumBannerMode>() {
              @Override
              public EnumBannerMode findValueByNumber(int number) {
                return EnumBannerMode.forNumber(number);
              }
            };

      public static com.google.protobuf.Internal.EnumVerifier 
          internalGetVerifier() {
        return EnumBannerModeVerifier.INSTANCE;
      }

      private static final class EnumBannerModeVerifier implements 
               com.google.protobuf.Internal.EnumVerifier { 
                  static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new EnumBannerModeVerifier();
                @Override
                public boolean isInRange(int number) {
                  return EnumBannerMode.forNumber(number) != null;
                }
              };

      private final int value;

      private EnumBannerMode(int value) {
        this.value = value;
      }
    }

    public enum CmpDisplayMode
        implements com.google.protobuf.Internal.EnumLite {
      /**
       * <code>NEW_VISITOR = 0;</code>
       */
      NEW_VISITOR(0),
      /**
       * <code>ALL_VISITOR = 1;</code>
       */
      ALL_VISITOR(1),
      UNRECOGNIZED(-1),
      ;

      /**
       * <code>NEW_VISITOR = 0;</code>
       */
      public static final int NEW_VISITOR_VALUE = 0;
      /**
       * <code>ALL_VISITOR = 1;</code>
       */
      public static final int ALL_VISITOR_VALUE = 1;


      @Override
      public final int getNumber() {
        if (this == UNRECOGNIZED) {
          throw new IllegalArgumentException(
              "Can't get the number of an unknown enum value.");
        }
        return value;
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static CmpDisplayMode valueOf(int value) {
        return forNumber(value);
      }

      /**
       * @param value The numeric wire value of the corresponding enum entry.
       * @return The enum associated with the given numeric wire value.
       */
      public static CmpDisplayMode forNumber(int value) {
        switch (value) {
          case 0: return NEW_VISITOR;
          case 1: return ALL_VISITOR;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<CmpDisplayMode>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final com.google.protobuf.Internal.EnumLiteMap<
          CmpDisplayMode> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<CmpDisplayMode>() {
              @Override
              public CmpDisplayMode findValueByNumber(int number) {
                return CmpDisplayMode.forNumber(number);
              }
            };

      public static com.google.protobuf.Internal.EnumVerifier 
          internalGetVerifier() {
        return CmpDisplayModeVerifier.INSTANCE;
      }

      private static final class CmpDisplayModeVerifier implements 
               com.google.protobuf.Internal.EnumVerifier { 
                  static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new CmpDisplayModeVerifier();
                @Override
                public boolean isInRange(int number) {
                  return CmpDisplayMode.forNumber(number) != null;
                }
              };

      private final int value;

      private CmpDisplayMode(int value) {
        this.value = value;
      }
    }
    }

  public interface ConsentExpirationsOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }

  public static final class ConsentExpirations extends
      com.google.protobuf.GeneratedMessageLite<
          ConsentExpirations, ConsentExpirations.Builder> implements
      ConsentExpirationsOrBuilder {
    private ConsentExpirations() {
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ConsentExpirations prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ConsentExpirations, Builder> implements
        ConsentExpirationsOrBuilder {
      // Construct using ac.Models.ConsentExpirations.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
    }

    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ConsentExpirations();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = null;
            java.lang.String info = "\u0000\u0000";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<ConsentExpirations> parser = PARSER;
          if (parser == null) {
            synchronized (ConsentExpirations.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ConsentExpirations>(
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

    private static final ConsentExpirations DEFAULT_INSTANCE;
    static {
      ConsentExpirations defaultInstance = new ConsentExpirations();
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        ConsentExpirations.class, defaultInstance);
    }

    public static ConsentExpirations getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ConsentExpirations> PARSER;

    public static com.google.protobuf.Parser<ConsentExpirations> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ConfigurationOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * @return The useBanner.
     */
    boolean getUseBanner();

    /**
     * @return The enum numeric value on the wire for bannerMode.
     */
    int getBannerModeValue();
    /**
     * @return The bannerMode.
     */
    ac.Models.Configuration.EnumBannerMode getBannerMode();

    /**
     * @return The enum numeric value on the wire for cmpDisplayMode.
     */
    int getCmpDisplayModeValue();
    /**
     * @return The cmpDisplayMode.
     */
    ac.Models.Configuration.CmpDisplayMode getCmpDisplayMode();

    /**
     * @return The useSuccessScreen.
     */
    boolean getUseSuccessScreen();

    /**
     * @return The enableLegintOnRefuseAll.
     */
    boolean getEnableLegintOnRefuseAll();

    /**
     * @return The enableIllustrations.
     */
    boolean getEnableIllustrations();

    /**
     * @return The continueWithoutAccepting.
     */
    boolean getContinueWithoutAccepting();

    /**
     * @return The highlightAcceptAllButton.
     */
    boolean getHighlightAcceptAllButton();

    /**
     * @return The customCss.
     */
    String getCustomCss();
    /**
     * @return The bytes for customCss.
     */
    com.google.protobuf.ByteString
        getCustomCssBytes();

    /**
     * @return The customCssAmp.
     */
    String getCustomCssAmp();
    /**
     * @return The bytes for customCssAmp.
     */
    com.google.protobuf.ByteString
        getCustomCssAmpBytes();

    /**
     * @return The customJs.
     */
    String getCustomJs();
    /**
     * @return The bytes for customJs.
     */
    com.google.protobuf.ByteString
        getCustomJsBytes();

    /**
     * @return The xchange.
     */
    boolean getXchange();

    /**
     * @return A list containing the xchangeVendors.
     */
    java.util.List<Integer> getXchangeVendorsList();
    /**
     * @return The count of xchangeVendors.
     */
    int getXchangeVendorsCount();
    /**
     * @param index The index of the element to return.
     * @return The xchangeVendors at the given index.
     */
    int getXchangeVendors(int index);

    /**
     * @return Whether the consentExpirations field is set.
     */
    boolean hasConsentExpirations();
    /**
     * @return The consentExpirations.
     */
    ac.Models.ConsentExpirations getConsentExpirations();

    /**
     * @return The fallbackLanguage.
     */
    String getFallbackLanguage();
    /**
     * @return The bytes for fallbackLanguage.
     */
    com.google.protobuf.ByteString
        getFallbackLanguageBytes();

    /**
     * @return The ctaLayout.
     */
    int getCtaLayout();

    /**
     * @return The useIosAtt.
     */
    boolean getUseIosAtt();

    int getTextsCount();
    boolean containsTexts(
        String key);
    /**
     * Use {@link #getTextsMap()} instead.
     */
    @Deprecated
    java.util.Map<String, I18NString>
    getTexts();
    java.util.Map<String, I18NString>
    getTextsMap();
    I18NString getTextsOrDefault(
        String key,
        I18NString defaultValue);
    I18NString getTextsOrThrow(
        String key);

    int getColorsCount();
    boolean containsColors(
        String key);
    /**
     * Use {@link #getColorsMap()} instead.
     */
    @Deprecated
    java.util.Map<String, String>
    getColors();
    java.util.Map<String, String>
    getColorsMap();
    String getColorsOrDefault(
        String key,
        String defaultValue);
    String getColorsOrThrow(
        String key);

    int getImagesCount();
    boolean containsImages(
        String key);
    /**
     * Use {@link #getImagesMap()} instead.
     */
    @Deprecated
    java.util.Map<String, String>
    getImages();
    java.util.Map<String, String>
    getImagesMap();
    String getImagesOrDefault(
        String key,
        String defaultValue);
    String getImagesOrThrow(
        String key);

    int getActionsCount();
    boolean containsActions(
        String key);
    /**
     * Use {@link #getActionsMap()} instead.
     */
    @Deprecated
    java.util.Map<String, Integer>
    getActions();
    java.util.Map<String, Integer>
    getActionsMap();
    int getActionsOrDefault(
        String key,
        int defaultValue);
    int getActionsOrThrow(
        String key);

    int getConfigsCount();
    boolean containsConfigs(
        String key);
    /**
     * Use {@link #getConfigsMap()} instead.
     */
    @Deprecated
    java.util.Map<String, Boolean>
    getConfigs();
    java.util.Map<String, Boolean>
    getConfigsMap();
    boolean getConfigsOrDefault(
        String key,
        boolean defaultValue);
    boolean getConfigsOrThrow(
        String key);
  }

  public enum ConsentFloatingExtraPurposeType
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>ConsentFloatingExtraPurposeType_UNKNOWN = 0;</code>
     */
    ConsentFloatingExtraPurposeType_UNKNOWN(0),
    /**
     * <code>ConsentFloatingExtraPurposeType_ACCEPT = 1;</code>
     */
    ConsentFloatingExtraPurposeType_ACCEPT(1),
    /**
     * <code>ConsentFloatingExtraPurposeType_DENY = 2;</code>
     */
    ConsentFloatingExtraPurposeType_DENY(2),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>ConsentFloatingExtraPurposeType_UNKNOWN = 0;</code>
     */
    public static final int ConsentFloatingExtraPurposeType_UNKNOWN_VALUE = 0;
    /**
     * <code>ConsentFloatingExtraPurposeType_ACCEPT = 1;</code>
     */
    public static final int ConsentFloatingExtraPurposeType_ACCEPT_VALUE = 1;
    /**
     * <code>ConsentFloatingExtraPurposeType_DENY = 2;</code>
     */
    public static final int ConsentFloatingExtraPurposeType_DENY_VALUE = 2;


    @Override
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static ConsentFloatingExtraPurposeType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static ConsentFloatingExtraPurposeType forNumber(int value) {
      switch (value) {
        case 0: return ConsentFloatingExtraPurposeType_UNKNOWN;
        case 1: return ConsentFloatingExtraPurposeType_ACCEPT;
        case 2: return ConsentFloatingExtraPurposeType_DENY;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ConsentFloatingExtraPurposeType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        ConsentFloatingExtraPurposeType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ConsentFloatingExtraPurposeType>() {
            @Override
            public ConsentFloatingExtraPurposeType findValueByNumber(int number) {
              return ConsentFloatingExtraPurposeType.forNumber(number);
            }
          };

    public static com.google.protobuf.Internal.EnumVerifier 
        internalGetVerifier() {
      return ConsentFloatingExtraPurposeTypeVerifier.INSTANCE;
    }

    private static final class ConsentFloatingExtraPurposeTypeVerifier implements 
             com.google.protobuf.Internal.EnumVerifier { 
                static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new ConsentFloatingExtraPurposeTypeVerifier();
              @Override
              public boolean isInRange(int number) {
                return ConsentFloatingExtraPurposeType.forNumber(number) != null;
              }
            };

    private final int value;

    private ConsentFloatingExtraPurposeType(int value) {
      this.value = value;
    }
  }

}
