package cn.jpush.android.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import cn.jpush.android.c.l;

import java.util.List;

final class e extends BroadcastReceiver
{
	 private static final String[] z;

    // Decodes the obfuscated string table
    static 
    {
        String table[] = new String[3];
        String s = "";
        int stage = -1;
        int index = 0;
        String decoded[];
        outer:
        do
        {
            char chars[] = s.toCharArray();
            int length = chars.length;
            boolean flag;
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
                            key = 'x';
                            break;

                        case 0:
                            key = '\026';
                            break;

                        case 1:
                            key = 'd';
                            break;

                        case 2:
                            key = '=';
                            break;

                        case 3:
                            key = '>';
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
            case 0:
                table[index] = s1;
                index = 2;
                s = "";
                stage = 1;
                break;

            case 1:
                table[index] = s1;
                decoded = table;
                break outer;

            default:
                table[index] = s1;
                s = "";
                index = 1;
                stage = 0;
                break;
            }
        } while(true);
        z = decoded;
    }

    private e(d scanner)
    {
        a = scanner;
    }

    e(d scanner, byte marker)
    {
        this(scanner);
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if(!a.x || !d.a(a.j))
        {
            if(intent.getIntExtra(z[0], 4) == 3)
            {
                boolean flag = a.s.b().startScan();
                long startTime = System.currentTimeMillis();
                // Wait up to ten seconds for scan results
                do
                {
                    try
                    {
                        if(!flag || intent.getIntExtra(z[0], 4) != 3)
                            return;
                        List<ScanResult> list = a.s.b().getScanResults();
                        if(list != null && list.size() != 0)
                            break;
                        if(System.currentTimeMillis() - startTime > 10000L)
                        {
                            a.z = a.s.c();
                            a.j.unregisterReceiver(a.n);
                            if(!a.x)
                                a.h();
                            return;
                        }
                    }
                    catch(Exception exception)
                    {
                        l.i();
                        return;
                    }
                } while(true);
                a.z = a.s.c();
                a.j.unregisterReceiver(a.n);
                if(!a.x)
                    a.h();
            }
        } else
        if(a.p == 2)
        {
            String s = intent.getAction();
            if(z[1].equals(s))
            {
                a.l_2.removeMessages(5);
                if(System.currentTimeMillis() - a.o_2 > 4000L)
                    a.l_2.sendEmptyMessageDelayed(5, 4000L);
                else
                    a.l_2.sendEmptyMessage(5);
            } else
            if(a.r)
            {
                String s1 = intent.getAction();
                if(z[2].equals(s1) && intent.getIntExtra(z[0], 4) == 2)
                {
                    a.d = true;
                    d.access$2000(a, false);
                    l.b();
                }
            }
        }
    }

    final d a;
}
