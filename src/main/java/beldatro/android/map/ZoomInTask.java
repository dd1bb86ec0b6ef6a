package beldatro.android.map;

/**
 * 줌 확대를 하기 위한 class(Runnable기능 추가)
 *
 */
class ZoomInTask implements Runnable 
{

	final KMap map;

    ZoomInTask(KMap kmap) {
        map = kmap;
    }

    public void run()
    {
        // Each run passes a factor of 2 to zoomBy.
        map.zoomBy(2.F);
    }
}
