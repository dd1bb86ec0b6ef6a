/*
 * Dispatches Message codes to the KMap it wraps, on the Looper it was created on: code 0 reloads
 * the map, 1 shows a toast, 2 and 3 pass touch events, 4 updates the view and 101 zooms to a
 * Bounds.
 */
package beldatro.android.map;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.Toast;

class MapHandler extends Handler
{
    final KMap map;

    MapHandler(KMap kmap) 
    {
        map = kmap;
    }

    public void handleMessage(Message message)
    {
        // The base Handler.handleMessage does nothing, so this call has no effect on the dispatch.
        super.handleMessage(message);
        
        switch (message.what) 
        {
        	case 0:
        		// A reload request that arrives while any motion or animation flag is set is
        		// dropped, not queued.
        		if (map.isScrolling || map.isZooming || map.isRotating || map.isAnimating || map.isFlinging || map.isPinching)
        		{
        			
        		}
        		else
        		{
        			map.loadMap();
        		}
        		break;
        		
        	case 1:
        		// message.obj must be a String here, or the cast throws.
        		Toast.makeText(map.context, (String) message.obj, Toast.LENGTH_SHORT).show();
        		break;
        		
        	case 2:
        		map.handleSingleTap((MotionEvent)message.obj);
        		break;
        		
        	case 3:
        		map.handleLongPress((MotionEvent)message.obj);
        		break;
        		
        	case 4:
        		map.updateView(message.arg1, message.arg2);
        		break;
        		
        	case 101:
        		map.setZoomToExtent((Bounds)message.obj);
        		break;
        		
        	default:
        		break;
        }
        
    }

}
