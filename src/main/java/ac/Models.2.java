package ac;

import java.util.List;

public final class Models {
  public  static final class Vendorlist extends
      com.google.protobuf.GeneratedMessageLite<
          Vendorlist, Vendorlist.Builder> implements
      VendorlistOrBuilder {
    private static volatile com.google.protobuf.Parser<Vendorlist> PARSER;
    private com.google.protobuf.Internal.ProtobufList<Consentable> consentables_ = emptyProtobufList();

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
  }

}
