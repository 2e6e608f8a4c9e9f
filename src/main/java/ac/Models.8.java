package ac;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;

public final class Models {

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
    }
}
