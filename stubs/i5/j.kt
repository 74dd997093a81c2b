// Stand-in for kotlinx.serialization-json's DescriptorSchemaCache.Key (minified i5.j): a key compared by identity.
package i5

class j
