package cn.jpush.android.b;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.c.l;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

final class f extends Handler
{
	private static final String z[];

	// Decodes the obfuscated string table
	static
    {
    	boolean flag;
    	int index = 0;
        int stage = -1;
        String  s = "";
        String table[] = new String[6];
        String decoded[];
        outer:
        do
        {
            char chars[] = s.toCharArray();
            int length = chars.length;
            int pos;
            if(length <= 1)
                flag = false;
            else
                flag = true;
            pos = 0;
            do
            {
                if(!flag)
                {
                	int keyIndex = pos;
                	char buffer[] = chars;
                    do
                    {
                        char c = buffer[pos];
                        char key;
                        switch(keyIndex % 5)
                        {
                        default:
                            key = ':';
                            break;
                        case 0:
                            key = '^';
                            break;

                        case 1:
                            key = 'X';
                            break;

                        case 2:
                            key = 'F';
                            break;

                        case 3:
                            key = ':';
                            break;
                        }
                        buffer[pos] = (char)(key ^ c);
                        pos = keyIndex + 1;
                        if(length != 0)
                            break;
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    } while(true);
                    flag = true;
                    continue;
                }
                if(length <= pos)
                    break;
                flag = false;
            } while(true);
            String s1 = (new String(chars)).intern();
            switch(stage)
            {
            default:
                table[index] = s1;
                index = 1;
                s = "";
                stage = 0;
                break;

            case 0:
                table[index] = s1;
                index = 2;
                s = "";
                stage = 1;
                break;

            case 1:
                table[index] = s1;
                index = 3;
                s = "";
                stage = 2;
                break;

            case 2:
                table[index] = s1;
                index = 4;
                s = "";
                stage = 3;
                break;

            case 3:
                table[index] = s1;
                index = 5;
                s = "";
                stage = 4;
                break;

            case 4:
                table[index] = s1;
                decoded = table;
                break outer;
            }
        } while(true);
        z = decoded;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(a.l_2 == this)
        	switch(message.what)
            {
            case 1:
                c = null;
                b = Float.MIN_VALUE;
                // falls through: a reset also runs the polling step

            case 2:
                if(a.p == 2)
                {
                    JSONArray jsonarray = a.h.c();
                    a.h.g();
                    if(jsonarray != null)
                    {
                        float weight = 1.0653532E09F;
                        if(weight > b)
                        {
                            c = jsonarray;
                            b = weight;
                        }
                    }
                    sendEmptyMessageDelayed(2, 600L);
                }
                break;

            case 10:
                if(a.p == 1 && !a.m)
                {
                    if(!a.h.f())
                    {
                        if(a.g != a.h.a())
                        {
                            sendEmptyMessageDelayed(10, d.b);
                            return;
                        }
                    }
                    else
                    {
                    	if(a.k == null || a.k.length == 0)
                        	return;
                    	int current[] = a.h.d();
                    	if(current != null && current.length != 0)
                        {
                        if(a.k[0] == current[0])
                        {
                        	List<Integer> mine = new ArrayList<Integer>(a.k.length / 2);
                        	List<Integer> remote = new ArrayList<Integer>(current.length / 2);
                        	int i, j;
                        	for(i = 0, j = a.k.length; i < j; i += 2)
                        		mine.add(Integer.valueOf(a.k[i]));
                        	for(i = 0, j = current.length; i < j; i += 2)
                        		remote.add(Integer.valueOf(current[i]));
                        	int match = 0;
                        	for(Iterator<Integer> it = mine.iterator(); it.hasNext(); )
                        		if(remote.contains(it.next()))
                        			++match;
                        	int mineLv2 = mine.size() - match;
                        	int remoteLv2 = remote.size() - match;
                        	if(mineLv2 + remoteLv2 > match)
                        	{
                        		StringBuilder counts = new StringBuilder(String.valueOf(mineLv2));
                                counts.append(z[3]).append(remoteLv2);
                                counts.append(z[2]).append(match);
                                d.access$1900(a, counts.toString());
                        	}
                        	return;
                        }
                        d.access$1900(a, z[5]);
                        }
                    }
                    a.i();
                }
                break;

            case 5:
                if(a.p == 2)
                {
                    removeMessages(2);
                    removeMessages(10);
                    d.access$1600(a, 3);
                    if(a.h.f())
                        a.h.d();
                    a.h.a();
                    JSONArray results[] = new JSONArray[2];
                    results[0] = c;
                    if(a.s.a())
                        results[1] = a.s.c();
                    if(c != null)
                    {
                        (new StringBuilder(z[1])).append(c.toString()).toString();
                        l.c();
                        a.a(c);
                    }
                    if(results[1] != null)
                    {
                        (new StringBuilder(z[0])).append(results[1].toString()).toString();
                        l.c();
                        a.b(results[1]);
                    }
                    d.access$1900(a, z[4]);
                }
                break;
            }
    }

    d a;
    private JSONArray c;
    private float b;
}
