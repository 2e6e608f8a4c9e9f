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
  }

}
