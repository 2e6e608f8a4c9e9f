package ac;

public final class Models {

  public  static final class Configuration extends
      com.google.protobuf.GeneratedMessageLite<
          Configuration, Configuration.Builder> implements
      ConfigurationOrBuilder {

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

    private static final class ConfigsDefaultEntryHolder {
      static final com.google.protobuf.MapEntryLite<
          String, Boolean> defaultEntry =
              com.google.protobuf.MapEntryLite
              .<String, Boolean>newDefaultInstance(
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "",
                  com.google.protobuf.WireFormat.FieldType.BOOL,
                  false);
    }
    private static final class ColorsDefaultEntryHolder {
      static final com.google.protobuf.MapEntryLite<
          String, String> defaultEntry =
              com.google.protobuf.MapEntryLite
              .<String, String>newDefaultInstance(
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "",
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "");
    }
    private static final class ActionsDefaultEntryHolder {
      static final com.google.protobuf.MapEntryLite<
          String, Integer> defaultEntry =
              com.google.protobuf.MapEntryLite
              .<String, Integer>newDefaultInstance(
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "",
                  com.google.protobuf.WireFormat.FieldType.INT32,
                  0);
    }
    private static final class ImagesDefaultEntryHolder {
      static final com.google.protobuf.MapEntryLite<
          String, String> defaultEntry =
              com.google.protobuf.MapEntryLite
              .<String, String>newDefaultInstance(
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "",
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "");
    }
    private static final class TextsDefaultEntryHolder {
      static final com.google.protobuf.MapEntryLite<
          String, I18NString> defaultEntry =
              com.google.protobuf.MapEntryLite
              .<String, I18NString>newDefaultInstance(
                  com.google.protobuf.WireFormat.FieldType.STRING,
                  "",
                  com.google.protobuf.WireFormat.FieldType.MESSAGE,
                  I18NString.getDefaultInstance());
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
