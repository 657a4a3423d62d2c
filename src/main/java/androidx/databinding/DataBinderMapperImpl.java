package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new id.gits.gitsmvvmkotlin.DataBinderMapperImpl());
    addMapper(new id.co.lorridex.gitsutils.DataBinderMapperImpl());
    addMapper(new id.gits.feature_news.DataBinderMapperImpl());
    addMapper(new id.gits.asuh_hafiz.DataBinderMapperImpl());
    // Registered by the issues that bring their packages into the build:
    // new id.gits.asuh_hafiz.DataBinderMapperImpl() (giving, issue 9),
    // new id.gits.feature_news.DataBinderMapperImpl() (news and events, issue 8),
    // new id.jalsano.feature_lokasi.DataBinderMapperImpl() and
    // new id.jalsano.feature_kiblat.DataBinderMapperImpl() (prayer schedule, qibla, location, issue 6).
  }
}
