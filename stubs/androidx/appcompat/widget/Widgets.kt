// Stand-in for two widget interfaces of androidx.appcompat (served only as an AAR): empty markers.
package androidx.appcompat.widget

interface m_2

interface p0_2
