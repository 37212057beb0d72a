// Stand-in: the DSL sources opt in to this marker, which no protobuf-kotlin release holds.
package com.google.protobuf.kotlin

@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalGeneratedApi
