// Stand-in for the class the data-binding compiler generates in androidx.databinding: the
// runtime's entry mapper, made of this app module's mapper (and the ones it depends on).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new instagram.status.hd.images.video.downloader.DataBinderMapperImpl());
    }
}
