/*
 * Collects triangles in float and byte buffers, then turns them into integer Primitive objects
 * grouped in batches of at most 255 triangles. put appends one triangle's vertices, normals and
 * texture coordinates, plus a four-byte color. setColor overwrites one triangle's color by its
 * index. getGroup builds the Group once and caches it.
 */
package jp.calberia.free.tudj;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import jp.calberia.free.nstu.TUJLib;

public class TU3DBuf
{
	Group		m_gr;
	FloatBuffer	m_bv;
	FloatBuffer	m_bn;
	FloatBuffer	m_bt;
	ByteBuffer	m_bc;

	public TU3DBuf( int cap, boolean hasN, boolean hasT, boolean hasC )
	{
		m_bv = FloatBuffer.allocate( cap * 3 * 3 );

		if( hasN ) {
			m_bn = FloatBuffer.allocate( cap * 3 * 3 );
		}

		if( hasT ) {
			m_bt = FloatBuffer.allocate( cap * 3 * 2 );
		}

		if( hasC ) {
			m_bc = ByteBuffer.allocate( cap * 4 );
		}
	}

	public int count()
	{
		// Derived from capacity, so it equals cap from the constructor however many triangles were
		// put.
		return	m_bv.capacity() / (3*3);	// 3 vertices x 3 floats per triangle
	}

	public Group getGroup( float scale )
	{
		// The scale of the first call is baked into the cached Group, and later calls ignore their
		// scale.
		if( m_gr == null ) {
			m_gr = createGroup( scale );
		}
		return	m_gr;
	}

	public Group createGroup( float scale )
	{
		Group	gr = new Group();

		for( int i = 0; i < count(); i += 255 ) {
			gr.addElement( createPrimitive( i, scale ) );
		}

		return	gr;
	}

	public Primitive createPrimitive( int base, float scale )
	{
		// For example, count 600 gives bases 0, 255 and 510, with batch sizes 255, 255 and 90.
		int		cnt = Math.min( 255, count() - base );	// Must be less-equal 255

		int	attr = 0;

		if( m_bn != null ) {
			attr |= 0x300;
		}
		if( m_bt != null ) {
			attr |= 0x3000;
		}
		if( m_bc != null ) {
			attr |= 0x800;
		}

		Primitive	p = new Primitive( 3, attr, cnt );
		int[]	va = p.getVertexArray();
		int[]	na = p.getNormalArray();
		int[]	ta = p.getTextureCoordArray();
		int[]	ca = p.getColorArray();

		for( int i = 0; i < cnt; i++ ) {
			int	bi = base + i;

			for( int j = 0; j < 9; j++ ) {
				// Preemption scale.
				float	vs = m_bv.get( bi*(3*3) + j ) * scale;
				// Rounds half away from zero, so 2.5 becomes 3 and -2.5 becomes -3.
				if( vs < 0 ) {						// Round off
					va[i*(3*3) + j] = (int) (vs - 0.5f);
				} else {
					va[i*(3*3) + j] = (int) (0.5f + vs);
				}
			}

			if( m_bn != null ) {
				for( int j = 0; j < (3*3); j++ ) {
					// Normals become fixed point with 4096 as one, then each vertex's three
					// components are normalized in place.
					na[i*(3*3) + j] = (int) (m_bn.get( bi*(3*3) + j ) * 4096);
				}
				Primitive.normalize( na, i*(3*3) + 0 );
				Primitive.normalize( na, i*(3*3) + 3 );
				Primitive.normalize( na, i*(3*3) + 6 );
			}

			if( m_bt != null ) {
				for( int j = 0; j < (3*2); j++ ) {
					// Texture coordinates are truncated to int and are not scaled.
					ta[i*(3*2) + j] = (int )m_bt.get( bi*(3*2) + j );
				}
			}

			if( m_bc != null ) {
				// Pack bytes 0..3 into the low..high bytes of the color
				int	bpos = bi * 4;
				ca[i] = (TUJLib.toUnsigned( m_bc.get( bpos + 0 ) )      ) |
						(TUJLib.toUnsigned( m_bc.get( bpos + 1 ) ) << 8 ) |
						(TUJLib.toUnsigned( m_bc.get( bpos + 2 ) ) << 16) |
						(TUJLib.toUnsigned( m_bc.get( bpos + 3 ) ) << 24);
			}
		}

		return	p;
	}

	public TU3DBuf put( float[] vs, int vp, float[] ns, int np, float[] ts, int tp, byte[] cs, int cp, boolean isCCW )
	{
		if( cs != null ) {
			m_bc.put( cs, cp, 4 );
		}

		if( !isCCW ) {
			// Triangle
			m_bv.put( vs, vp, 3*3 );

			if( ns != null ) {
				m_bn.put( ns, np, 3*3 );
			}

			if( ts != null ) {
				m_bt.put( ts, tp, 3*2 );			// VX 2fv
			}
		} else {
			// Triangle	-> Reverse
			for( int j = 2; j >= 0; j-- ) {
				m_bv.put( vs, j*3 + vp, 3 );

				if( ns != null ) {
					m_bn.put( ns, j*3 + np, 3 );
				}

				if( ts != null ) {
					m_bt.put( ts, j*2 + tp, 2 );	// VX 2fv
				}
			}
		}

		return	this;
	}

	public void setColor( int index, int a, int r, int g, int b )
	{
		// Stored as b, g, r, a, so createPrimitive packs the color as a<<24 | r<<16 | g<<8 | b.
		m_bc.put( index*4 + 0, (byte )b );
		m_bc.put( index*4 + 1, (byte )g );
		m_bc.put( index*4 + 2, (byte )r );
		m_bc.put( index*4 + 3, (byte )a );
	}
};
