package com.fenmelio.appconsent.core.model.api.proto

/**
 * An alias so the SDK can name the protobuf message without the ac.Models prefix.
 */
typealias Configuration = ac.Models.Configuration
