// The Api messages of the consent SDK's API, in the protobuf "lite" form of ac/Models (one message).
package ac;

public final class Api {
  private Api() {
  }

  public static final class HelloReply extends
      com.google.protobuf.GeneratedMessageLite<
          HelloReply, HelloReply.Builder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    private HelloReply() {
      cmpHash_ = "";
    }

    public static final int CMP_HASH_FIELD_NUMBER = 1;
    private java.lang.String cmpHash_;
    /**
     * @return The cmpHash.
     */
    public java.lang.String getCmpHash() {
      return cmpHash_;
    }
    private void setCmpHash(java.lang.String value) {
      java.lang.Class<?> valueClass = value.getClass();
      cmpHash_ = value;
    }

    public static HelloReply parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          HelloReply, Builder> implements
        com.google.protobuf.MessageLiteOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
      public Builder setCmpHash(java.lang.String value) {
        copyOnWrite();
        instance.setCmpHash(value);
        return this;
      }
    }

    @java.lang.Override
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new HelloReply();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            java.lang.Object[] objects = new java.lang.Object[] {
              "cmpHash_",
            };
            java.lang.String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<HelloReply> parser = PARSER;
          if (parser == null) {
            synchronized (HelloReply.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<HelloReply>(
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

    private static final HelloReply DEFAULT_INSTANCE;
    static {
      HelloReply defaultInstance = new HelloReply();
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        HelloReply.class, defaultInstance);
    }

    public static HelloReply getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<HelloReply> PARSER;

    public static com.google.protobuf.Parser<HelloReply> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
