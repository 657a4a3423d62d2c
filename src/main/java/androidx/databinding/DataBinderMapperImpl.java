/*
 * Gathers the binder mappers of six modules into one merged mapper. The constructor registers each
 * one, so data binding can resolve a layout from any of those modules.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new id.gits.gitsmvvmkotlin.DataBinderMapperImpl());
    addMapper(new id.co.lorridex.gitsutils.DataBinderMapperImpl());
    addMapper(new id.gits.feature_news.DataBinderMapperImpl());
    addMapper(new id.jalsano.feature_lokasi.DataBinderMapperImpl());
    addMapper(new id.jalsano.feature_kiblat.DataBinderMapperImpl());
    addMapper(new id.gits.asuh_hafiz.DataBinderMapperImpl());
  }
}
